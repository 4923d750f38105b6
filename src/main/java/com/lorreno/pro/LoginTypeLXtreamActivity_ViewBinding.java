/*
 * Binds the statement checkbox, statement text and login-code text of LoginTypeLXtreamActivity,
 * and routes clicks on the code text and on both login buttons to the matching methods; unbind
 * undoes all of this.
 */
package com.lorreno.pro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginTypeLXtreamActivity_ViewBinding implements Unbinder {
    private LoginTypeLXtreamActivity target;

    private View viewLoginCode;

    private View viewLoginFile;

    private View viewLoginLXtream;

    @UiThread
    public LoginTypeLXtreamActivity_ViewBinding(LoginTypeLXtreamActivity target) {
        // Views are looked up in the window's decor view, so this must run after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginTypeLXtreamActivity_ViewBinding(final LoginTypeLXtreamActivity target, View source) {
        this.target = target;

        View view;
        target.statementCheck = Utils.findRequiredViewAsType(source, R.id.statement_check, "field 'statementCheck'", AppCompatCheckBox.class);
        target.statement = Utils.findRequiredViewAsType(source, R.id.statement, "field 'statement'", TextView.class);
        // tv_loginCode is both a bound field and a click target, so the view is found once and
        // then cast to TextView; a missing view or a wrong type throws with the quoted
        // description.
        view = Utils.findRequiredView(source, R.id.tv_loginCode, "field 'tv_loginCode' and method 'onLoginCodeClick'");
        target.tv_loginCode = Utils.castView(view, R.id.tv_loginCode, "field 'tv_loginCode'", TextView.class);
        viewLoginCode = view;
        // Debouncing listeners ignore clicks that come too close together, so a double tap opens
        // one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLoginCodeClick();
            }
        });
        // The two buttons are only click targets; their views are kept just so unbind can clear
        // their listeners.
        view = Utils.findRequiredView(source, R.id.btn_loginFile, "method 'onLoginFileClick'");
        viewLoginFile = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLoginFileClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_loginLXtream, "method 'onLoginLXtramClick'");
        viewLoginLXtream = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLoginLXtramClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginTypeLXtreamActivity target = this.target;
        // Calling unbind twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.statementCheck = null;
        target.statement = null;
        target.tv_loginCode = null;

        // Listeners are removed so the views no longer reference this binding and, through it, the
        // activity.
        viewLoginCode.setOnClickListener(null);
        viewLoginCode = null;
        viewLoginFile.setOnClickListener(null);
        viewLoginFile = null;
        viewLoginLXtream.setOnClickListener(null);
        viewLoginLXtream = null;
    }
}
