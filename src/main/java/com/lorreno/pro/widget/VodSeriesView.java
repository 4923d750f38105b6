/*
 * The constructor builds the fixed bar once and keeps the favourite and lock buttons, the title
 * and the episode container in final fields, so later calls only change their text or rows.
 * setData sets the title and the lock label from the package and replaces the episode rows.
 * setFavoriteState and setLockIcon only swap button labels and never call the Action. Every Action
 * callback goes to the object set by setAction, read at click time, and clicks made before it is
 * set are dropped.
 */
package com.lorreno.pro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorreno.pro.DB.Package;
import com.lorreno.pro.DB.VodChannel;
import com.lorreno.pro.R;

import java.util.List;

/**
 * A series' detail: back, favourite and lock buttons (vod_back, vod_favorite, vod_lock), its name
 * (vod_title), and its episodes as rows in vod_episodes, season after season.
 */
public class VodSeriesView extends LinearLayout {
    private Action action;
    private final Button favorite;
    private final Button lock;
    private final TextView title;
    /**
     * Sits inside a ScrollView, which takes a single child, so all episode rows are added here and
     * not to the ScrollView.
     */
    private final LinearLayout episodes;

    public interface Action {
        void onBackClick();

        void onFavorite();

        void onLock();

        void onItemChoose(VodChannel vc);
    }

    public VodSeriesView(Context context) {
        this(context, null);
    }

    public VodSeriesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        button(bar, R.id.vod_back, R.string.vod_back);
        favorite = button(bar, R.id.vod_favorite, R.string.vod_favorite_add);
        // button adds each one to bar as it is created, so the bar reads back, favourite, lock,
        // then the title.
        lock = button(bar, R.id.vod_lock, R.string.vod_lock);
        title = new TextView(context);
        title.setId(R.id.vod_title);
        title.setPadding(16, 0, 16, 0);
        bar.addView(title);
        addView(bar);
        episodes = new LinearLayout(context);
        episodes.setId(R.id.vod_episodes);
        episodes.setOrientation(VERTICAL);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(episodes);
        addView(scrollView);
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public void setData(List<List<VodChannel>> seasons, Package packages) {
        title.setText(packages.getName());
        // The lock label follows the package each time data is set; the favourite label is left to
        // setFavoriteState.
        setLockIcon(packages.isLock);
        episodes.removeAllViews();
        // Seasons are flattened in list order with nothing between them, e.g. seasons of 3 and 2
        // episodes give 5 rows in a row.
        for (List<VodChannel> season : seasons) {
            for (final VodChannel vc : season) {
                TextView row = ListRow.add(episodes, vc.name);
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (action != null) {
                            action.onItemChoose(vc);
                        }
                    }
                });
            }
        }
    }

    public void setFavoriteState(boolean isFavorite) {
        favorite.setText(isFavorite ? R.string.vod_favorite_remove : R.string.vod_favorite_add);
    }

    public void setLockIcon(boolean isLock) {
        lock.setText(isLock ? R.string.vod_unlock : R.string.vod_lock);
    }

    private Button button(LinearLayout bar, int id, int word) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(word);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (action == null) {
                    return;
                }
                // One listener body serves all three buttons and tells them apart by view id; any
                // other id does nothing.
                switch (view.getId()) {
                    case R.id.vod_back:
                        action.onBackClick();
                        break;
                    case R.id.vod_favorite:
                        action.onFavorite();
                        break;
                    case R.id.vod_lock:
                        action.onLock();
                        break;
                }
            }
        });
        bar.addView(button);
        return button;
    }
}
