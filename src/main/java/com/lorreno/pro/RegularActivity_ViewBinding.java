/*
 * Binds RegularActivity's cache view and title text from a root view and routes clicks on the
 * title and the back icon to onTitleClick and onBackClick through debouncing listeners; unbind
 * undoes this once and throws on a second call.
 */
package com.lorreno.pro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorreno.pro.widget.PackageCacheUpView;

public class RegularActivity_ViewBinding implements Unbinder {
  private RegularActivity target;

  private View viewTitleLayout;

  private View viewBackIcon;

  @UiThread
  public RegularActivity_ViewBinding(RegularActivity target) {
    // Binds against the decor view, so call it only after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegularActivity_ViewBinding(final RegularActivity target, View source) {
    this.target = target;

    View view;
    target.regularView = Utils.findRequiredViewAsType(source, R.id.regular_view, "field 'regularView'", PackageCacheUpView.class);
    view = Utils.findRequiredView(source, R.id.title_layout, "field 'titleLayout' and method 'onTitleClick'");
    target.titleLayout = Utils.castView(view, R.id.title_layout, "field 'titleLayout'", TextView.class);
    viewTitleLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleClick();
      }
    });
    // The back icon has no activity field; it is looked up only to attach the click, so unbind
    // detaches its listener but has no field to null.
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackClick'");
    viewBackIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegularActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.regularView = null;
    target.titleLayout = null;

    viewTitleLayout.setOnClickListener(null);
    viewTitleLayout = null;
    viewBackIcon.setOnClickListener(null);
    viewBackIcon = null;
  }
}
