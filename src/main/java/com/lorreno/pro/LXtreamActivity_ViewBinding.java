/*
 * Resolves R.id.home_view once, at construction, and assigns it to the target activity; unbind
 * clears both that field and the binding's own reference.
 */
package com.lorreno.pro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorreno.pro.widget.HomePage;

/**
 * Binds and releases the HomePage field of LXtreamActivity.
 */
public class LXtreamActivity_ViewBinding implements Unbinder {
  private LXtreamActivity target;

  @UiThread
  public LXtreamActivity_ViewBinding(LXtreamActivity target) {
    // This constructor searches the window's decor view, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LXtreamActivity_ViewBinding(LXtreamActivity target, View source) {
    this.target = target;

    target.homePage = Utils.findRequiredViewAsType(source, R.id.home_view, "field 'homePage'", HomePage.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LXtreamActivity target = this.target;
    // Calling unbind a second time throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homePage = null;
  }
}
