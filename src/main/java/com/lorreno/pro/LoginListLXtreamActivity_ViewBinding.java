/*
 * Binds LoginListLXtreamActivity's list widget and add-user view, and clears both in unbind.
 */
package com.lorreno.pro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorreno.pro.widget.DaysRemainingView;

public class LoginListLXtreamActivity_ViewBinding implements Unbinder {
    private LoginListLXtreamActivity target;

    private View viewAddUser;

    @UiThread
    public LoginListLXtreamActivity_ViewBinding(LoginListLXtreamActivity target) {
        // With only the activity given, views are looked up in its window's decor view, so the
        // content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginListLXtreamActivity_ViewBinding(final LoginListLXtreamActivity target, View source) {
        this.target = target;

        View view;
        target.drv_listUser = Utils.findRequiredViewAsType(source, R.id.drv_listUser, "field 'drv_listUser'", DaysRemainingView.class);
        // The add-user view is kept so unbind can detach its listener; the debouncing listener
        // drops repeat clicks that come too close together.
        view = Utils.findRequiredView(source, R.id.layout_addUser, "method 'addUser'");
        viewAddUser = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addUser();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginListLXtreamActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.drv_listUser = null;

        viewAddUser.setOnClickListener(null);
        viewAddUser = null;
    }
}
