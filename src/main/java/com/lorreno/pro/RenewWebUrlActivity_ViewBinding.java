/*
 * Binds the activity's BridgeWebView field from the bdwebview id in a root view, throwing if it is
 * missing or of another type; unbind nulls the field once and throws if called again.
 */
package com.lorreno.pro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.itheima.view.BridgeWebView;

public class RenewWebUrlActivity_ViewBinding implements Unbinder {
  private RenewWebUrlActivity target;

  @UiThread
  public RenewWebUrlActivity_ViewBinding(RenewWebUrlActivity target) {
    // Uses the decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RenewWebUrlActivity_ViewBinding(RenewWebUrlActivity target, View source) {
    this.target = target;

    target.mBdwebview = Utils.findRequiredViewAsType(source, R.id.bdwebview, "field 'mBdwebview'", BridgeWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RenewWebUrlActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBdwebview = null;
  }
}
