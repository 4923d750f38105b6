/*
 * Connects LoginActivity to its layout. The constructor looks up each required view under the
 * source view and stores it in the activity's field. For the reset, login and change-login views
 * it also attaches a debounced click listener that calls the matching activity method. unbind
 * undoes this once: it clears the activity's fields and detaches the three listeners.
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

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared, so a second unbind throws.
   */
  private LoginActivity target;

  /**
   * Kept only so unbind can detach the click listeners from these views after the activity's own
   * fields are nulled.
   */
  private View btnResetView;
  private View btnLoginView;
  private View changeLoginView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so every bound id must be somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    target.etCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'etCode'", EditText.class);
    View view;
    // findRequiredView throws if the id is absent, naming the field and method in the message, so
    // a layout missing a bound view fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.btn_reset, "field 'btnReset' and method 'reset'");
    target.btnReset = Utils.castView(view, R.id.btn_reset, "field 'btnReset'", Button.class);
    btnResetView = view;
    // The debouncing listener drops taps that arrive before the previous one has been handled, so
    // a quick double tap runs reset once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reset();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'login'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.change_login, "field 'changeLogin' and method 'changeLogin'");
    target.changeLogin = Utils.castView(view, R.id.change_login, "field 'changeLogin'", TextView.class);
    changeLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeLogin();
      }
    });
    target.statementCheck = Utils.findRequiredViewAsType(source, R.id.statement_check, "field 'statementCheck'", AppCompatCheckBox.class);
    target.statement = Utils.findRequiredViewAsType(source, R.id.statement, "field 'statement'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Reading and then nulling target first makes unbind a one-shot call: a second call finds null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCode = null;
    target.btnReset = null;
    target.btnLogin = null;
    target.pb = null;
    target.changeLogin = null;
    target.statementCheck = null;
    target.statement = null;

    // Each listener holds the final target reference, so detaching it releases the activity from
    // these views.
    btnResetView.setOnClickListener(null);
    btnResetView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    changeLoginView.setOnClickListener(null);
    changeLoginView = null;
  }
}
