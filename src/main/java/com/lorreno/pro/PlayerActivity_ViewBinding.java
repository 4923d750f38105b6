/*
 * Finds the player screen's views in a root view and stores them in PlayerActivity's fields: the
 * video container, loading view, media controller, header layout and screen settings view. The
 * title text and back icon also get debouncing click listeners that call onTitleClick and
 * onBackClick. A missing id or a view of the wrong type throws while binding. unbind nulls the
 * fields, detaches both listeners and throws if it is called a second time.
 */
package com.lorreno.pro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mmin18.widget.FlexLayout;
import com.lorreno.pro.widget.MediaControllerView;
import com.lorreno.pro.widget.ScreenSetView;
import com.lorreno.pro.widget.VideoLoadingView;

public class PlayerActivity_ViewBinding implements Unbinder {
  private PlayerActivity target;

  private View viewPlayName;

  private View viewBackIcon;

  @UiThread
  public PlayerActivity_ViewBinding(PlayerActivity target) {
    // Uses the window's decor view, so the content view must already be set or the required
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayerActivity_ViewBinding(final PlayerActivity target, View source) {
    this.target = target;

    View view;
    target.videoView = Utils.findRequiredViewAsType(source, R.id.play_view, "field 'videoView'", FrameLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", VideoLoadingView.class);
    target.mediaControllerView = Utils.findRequiredViewAsType(source, R.id.controller_view, "field 'mediaControllerView'", MediaControllerView.class);
    // The title view is fetched once and used both as the playName field, after castView checks it
    // is a TextView, and as the click source kept in viewPlayName for unbind.
    view = Utils.findRequiredView(source, R.id.tv_title_play, "field 'playName' and method 'onTitleClick'");
    target.playName = Utils.castView(view, R.id.tv_title_play, "field 'playName'", TextView.class);
    viewPlayName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_icon_play, "field 'backIcon' and method 'onBackClick'");
    target.backIcon = Utils.castView(view, R.id.back_icon_play, "field 'backIcon'", ImageView.class);
    viewBackIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    target.headLayout = Utils.findRequiredViewAsType(source, R.id.head_layout, "field 'headLayout'", FlexLayout.class);
    target.screenSetView = Utils.findRequiredViewAsType(source, R.id.screen_setting, "field 'screenSetView'", ScreenSetView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any repeat call fail the null check above.
    this.target = null;

    target.videoView = null;
    target.loadingView = null;
    target.mediaControllerView = null;
    target.playName = null;
    target.backIcon = null;
    target.headLayout = null;
    target.screenSetView = null;

    // Listeners are removed last because the views outlive the nulled fields and their handlers
    // still capture the activity.
    viewPlayName.setOnClickListener(null);
    viewPlayName = null;
    viewBackIcon.setOnClickListener(null);
    viewBackIcon = null;
  }
}
