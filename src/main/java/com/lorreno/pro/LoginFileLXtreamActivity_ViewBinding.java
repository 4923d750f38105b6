/*
 * Connects LoginFileLXtreamActivity to its layout. The constructor finds each required view under
 * the source view, stores it in the activity's field, and attaches debounced click listeners that
 * call getFilePathClick, onLoginAddUserClick and onLoginListUserClick. The add and list buttons
 * get listeners but no field. unbind clears the fields and detaches the three listeners once; a
 * second call throws.
 */
package com.lorreno.pro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginFileLXtreamActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is the flag the second-call check reads.
   */
  private LoginFileLXtreamActivity target;

  /**
   * Retained only so unbind can remove the listeners, including those on the add and list buttons,
   * which have no field in the activity.
   */
  private View filePathButtonView;
  private View addUserView;
  private View listUserView;

  @UiThread
  public LoginFileLXtreamActivity_ViewBinding(LoginFileLXtreamActivity target) {
    // Searches from the decor view, so every bound id must exist in the activity's content or
    // binding throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginFileLXtreamActivity_ViewBinding(final LoginFileLXtreamActivity target, View source) {
    this.target = target;

    target.rg_listType = Utils.findRequiredViewAsType(source, R.id.rg_listType, "field 'rg_listType'", RadioGroup.class);
    target.rb_file = Utils.findRequiredViewAsType(source, R.id.rb_file, "field 'rb_file'", RadioButton.class);
    target.rb_url = Utils.findRequiredViewAsType(source, R.id.rb_url, "field 'rb_url'", RadioButton.class);
    View view;
    // Looked up as a plain View first, so the same reference both gets the listener and is cast to
    // Button for the field; the cast throws with the given description if the type differs.
    view = Utils.findRequiredView(source, R.id.btn_filePath, "field 'btn_filePath' and method 'getFilePathClick'");
    target.btn_filePath = Utils.castView(view, R.id.btn_filePath, "field 'btn_filePath'", Button.class);
    filePathButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getFilePathClick();
      }
    });
    target.et_m3uUrl = Utils.findRequiredViewAsType(source, R.id.et_m3uUrl, "field 'et_m3uUrl'", EditText.class);
    target.et_anyName = Utils.findRequiredViewAsType(source, R.id.et_anyName, "field 'et_anyName'", EditText.class);
    target.tv_filePath = Utils.findRequiredViewAsType(source, R.id.tv_filePath, "field 'tv_filePath'", TextView.class);
    // The description names only the method because this button has no field; a missing id still
    // throws at bind time.
    view = Utils.findRequiredView(source, R.id.btn_addUser, "method 'onLoginAddUserClick'");
    addUserView = view;
    // Debouncing drops taps that arrive before the previous one has been handled, so one quick
    // double press does not start two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginAddUserClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_listUser, "method 'onLoginListUserClick'");
    listUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginListUserClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFileLXtreamActivity target = this.target;
    // Reads and then nulls target before clearing anything, which makes unbind a one-shot call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rg_listType = null;
    target.rb_file = null;
    target.rb_url = null;
    target.btn_filePath = null;
    target.et_m3uUrl = null;
    target.et_anyName = null;
    target.tv_filePath = null;

    // Detaching the listeners drops the reference to the activity that they hold through the final
    // target.
    filePathButtonView.setOnClickListener(null);
    filePathButtonView = null;
    addUserView.setOnClickListener(null);
    addUserView = null;
    listUserView.setOnClickListener(null);
    listUserView = null;
  }
}
