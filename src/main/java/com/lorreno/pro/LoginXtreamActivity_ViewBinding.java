/*
 * Finds the login screen's views in a root view and stores them in LoginXtreamActivity's fields:
 * four text inputs, the login button, a progress bar, the change-login text and the statement
 * check box and text. The login button and the change-login text also get Butter Knife debouncing
 * click listeners that call xtreamLogin and changeLogin. Every lookup is required, so a missing id
 * or a view of the wrong type throws while binding. unbind reverses this once: it nulls the fields
 * and removes both listeners.
 */
package com.lorreno.pro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginXtreamActivity_ViewBinding implements Unbinder {
  private LoginXtreamActivity target;

  /**
   * Click source kept so unbind can still reach it after the activity's btnLogin field has been
   * nulled.
   */
  private View viewBtnLogin;

  private View viewChangeLogin;

  @UiThread
  public LoginXtreamActivity_ViewBinding(LoginXtreamActivity target) {
    // Binds against the window's decor view, so the activity must have set its content view before
    // this runs, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginXtreamActivity_ViewBinding(final LoginXtreamActivity target, View source) {
    this.target = target;

    View view;
    target.et_anyName = Utils.findRequiredViewAsType(source, R.id.et_anyName, "field 'et_anyName'", EditText.class);
    target.etServer = Utils.findRequiredViewAsType(source, R.id.edit_server, "field 'etServer'", EditText.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.edit_account, "field 'etAccount'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'etPwd'", EditText.class);
    // One untyped lookup serves both the field, after castView checks it is a Button, and the
    // click listener, so the id is resolved only once.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'xtreamLogin'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.xtreamLogin();
      }
    });
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.change_login, "field 'changeLogin' and method 'changeLogin'");
    target.changeLogin = Utils.castView(view, R.id.change_login, "field 'changeLogin'", TextView.class);
    viewChangeLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeLogin();
      }
    });
    target.statementCheck = Utils.findRequiredViewAsType(source, R.id.statement_check, "field 'statementCheck'", AppCompatCheckBox.class);
    target.statement = Utils.findRequiredViewAsType(source, R.id.statement, "field 'statement'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginXtreamActivity target = this.target;
    // Clearing target right after this check means a second call finds null and throws instead of
    // running the cleanup twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_anyName = null;
    target.etServer = null;
    target.etAccount = null;
    target.etPwd = null;
    target.btnLogin = null;
    target.pb = null;
    target.changeLogin = null;
    target.statementCheck = null;
    target.statement = null;

    // The anonymous listeners hold the final target, so removing them drops the views' reference
    // back to the activity.
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewChangeLogin.setOnClickListener(null);
    viewChangeLogin = null;
  }
}
