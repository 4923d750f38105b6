/*
 * Binds SeriesDetailActivity.vmv to the view with id series_view. The one-argument constructor
 * searches the window's decor view. unbind clears vmv and the stored target, and a second call
 * throws IllegalStateException.
 */
package com.lorreno.pro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorreno.pro.widget.VodSeriesView;

public class SeriesDetailActivity_ViewBinding implements Unbinder {
  private SeriesDetailActivity target;

  @UiThread
  public SeriesDetailActivity_ViewBinding(SeriesDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeriesDetailActivity_ViewBinding(SeriesDetailActivity target, View source) {
    this.target = target;

    target.vmv = Utils.findRequiredViewAsType(source, R.id.series_view, "field 'vmv'", VodSeriesView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeriesDetailActivity target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vmv = null;
  }
}
