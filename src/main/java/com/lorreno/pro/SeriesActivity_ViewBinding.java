/*
 * Binds SeriesActivity.titleBarView to the view with id series_layout_vod. The one-argument
 * constructor searches the window's decor view. unbind clears the field and the stored target, and
 * a second call throws IllegalStateException.
 */
package com.lorreno.pro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorreno.pro.widget.TitleBarView;

public class SeriesActivity_ViewBinding implements Unbinder {
  private SeriesActivity target;

  @UiThread
  public SeriesActivity_ViewBinding(SeriesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeriesActivity_ViewBinding(SeriesActivity target, View source) {
    this.target = target;

    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.series_layout_vod, "field 'titleBarView'", TitleBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeriesActivity target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarView = null;
  }
}
