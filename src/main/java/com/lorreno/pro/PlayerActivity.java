/*
 * Plays one stream. onCreate reads the channel name and stream URL from the launching intent,
 * shows the name in the header and hands the URL to play. play creates one MediaPlayer and a
 * SurfaceView added to play_view; the surface callbacks attach and detach the player's display as
 * the surface comes and goes, while the prepared listener hides the loading view and starts
 * playback. The title and the back icon both close the screen, and onDestroy releases the player.
 */
package com.lorreno.pro;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mmin18.widget.FlexLayout;
import com.lorreno.pro.Utils.L;
import com.lorreno.pro.base.BaseActivity;
import com.lorreno.pro.widget.MediaControllerView;
import com.lorreno.pro.widget.ScreenSetView;
import com.lorreno.pro.widget.VideoLoadingView;

/**
 * Plays "current url to player" with Android's MediaPlayer on a SurfaceView inside play_view.
 */
public class PlayerActivity extends BaseActivity {
    @BindView(R.id.play_view)
    FrameLayout videoView;
    @BindView(R.id.loading_view)
    VideoLoadingView loadingView;
    @BindView(R.id.controller_view)
    MediaControllerView mediaControllerView;
    @BindView(R.id.tv_title_play)
    TextView playName;
    @BindView(R.id.back_icon_play)
    ImageView backIcon;
    @BindView(R.id.head_layout)
    FlexLayout headLayout;
    @BindView(R.id.screen_setting)
    ScreenSetView screenSetView;

    /**
     * Created by play and released and nulled in onDestroy; the surface callbacks test it for null
     * so they do nothing once it has been cleared.
     */
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // Binding must follow setContentView, because ButterKnife looks the views up in the
        // inflated layout, and play then needs videoView and loadingView.
        ButterKnife.bind(this);
        playName.setText(getIntent().getStringExtra("current channel name"));
        play(getIntent().getStringExtra("current url to player"));
    }

    private void play(String url) {
        mediaPlayer = new MediaPlayer();
        SurfaceView surfaceView = new SurfaceView(this);
        videoView.addView(surfaceView);
        // The surface is created asynchronously once the view is attached, so the display is set
        // from this callback rather than right away; preparation may finish before or after it.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                loadingView.setVisibility(View.GONE);
                mp.start();
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            // Preparation runs in the background and ends in onPrepared; if setDataSource or
            // prepareAsync throws, the error is only logged and the loading view stays shown.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            L.e(e, "PlayerActivity play " + url);
        }
    }

    @OnClick(R.id.tv_title_play)
    public void onTitleClick() {
        finish();
    }

    @OnClick(R.id.back_icon_play)
    public void onBackClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing frees the player's resources; nulling the field makes the surface callbacks
        // skip it afterwards.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
