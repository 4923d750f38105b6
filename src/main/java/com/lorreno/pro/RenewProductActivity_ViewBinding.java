/*
 * Binds the renewal screen's views from a root view into RenewProductActivity's fields: the
 * product grid, three spinners, the product and credit layouts, a card number field and a set of
 * text inputs for contact and address details. Two buttons get debouncing click listeners: next_ok
 * calls onNextOkClick and previos_st calls onPreviosClick. Every lookup is required, so a layout
 * lacking any of these ids, or holding a different view type, fails while binding rather than
 * later. unbind may run once; it nulls all the activity fields and removes both listeners.
 */
package com.lorreno.pro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alihafizji.library.CreditCardEditText;
import com.github.mmin18.widget.FlexLayout;
import com.lorreno.pro.widget.RenewGridView;

public class RenewProductActivity_ViewBinding implements Unbinder {
  private RenewProductActivity target;

  /**
   * The two click sources are held here because unbind must reach them after the activity fields
   * are cleared; previos_st has no activity field at all.
   */
  private View viewNextOk;

  private View viewPrevios;

  @UiThread
  public RenewProductActivity_ViewBinding(RenewProductActivity target) {
    // Uses the window decor view, so the activity's content view has to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RenewProductActivity_ViewBinding(final RenewProductActivity target, View source) {
    this.target = target;

    View view;
    target.renewGridView = Utils.findRequiredViewAsType(source, R.id.renew_layout, "field 'renewGridView'", RenewGridView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.currency_spin, "field 'spinner'", AppCompatSpinner.class);
    target.spinnerMonth = Utils.findRequiredViewAsType(source, R.id.expiry_month, "field 'spinnerMonth'", AppCompatSpinner.class);
    target.spinnerYear = Utils.findRequiredViewAsType(source, R.id.expiry_year, "field 'spinnerYear'", AppCompatSpinner.class);
    target.productLayout = Utils.findRequiredViewAsType(source, R.id.product_layout, "field 'productLayout'", LinearLayout.class);
    target.creditLayout = Utils.findRequiredViewAsType(source, R.id.credit_info_new, "field 'creditLayout'", FlexLayout.class);
    target.creditCardEditText = Utils.findRequiredViewAsType(source, R.id.credit_num, "field 'creditCardEditText'", CreditCardEditText.class);
    target.csvEdit = Utils.findRequiredViewAsType(source, R.id.cvs_eidt, "field 'csvEdit'", EditText.class);
    target.emailAddress = Utils.findRequiredViewAsType(source, R.id.email_add, "field 'emailAddress'", EditText.class);
    target.firstName = Utils.findRequiredViewAsType(source, R.id.first_name_edit, "field 'firstName'", EditText.class);
    // next_ok fills confimButton and carries the click handler; the view is fetched untyped once,
    // then cast to Button, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.next_ok, "field 'confimButton' and method 'onNextOkClick'");
    target.confimButton = Utils.castView(view, R.id.next_ok, "field 'confimButton'", Button.class);
    viewNextOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextOkClick();
      }
    });
    target.fullname_add = Utils.findRequiredViewAsType(source, R.id.fullname_add, "field 'fullname_add'", EditText.class);
    target.lastname_add = Utils.findRequiredViewAsType(source, R.id.lastname_add, "field 'lastname_add'", EditText.class);
    target.address_add = Utils.findRequiredViewAsType(source, R.id.address_add, "field 'address_add'", EditText.class);
    target.city_ed = Utils.findRequiredViewAsType(source, R.id.city_ed, "field 'city_ed'", EditText.class);
    target.state_add = Utils.findRequiredViewAsType(source, R.id.state_add, "field 'state_add'", EditText.class);
    target.coutry_add = Utils.findRequiredViewAsType(source, R.id.coutry_add, "field 'coutry_add'", EditText.class);
    target.phone_add = Utils.findRequiredViewAsType(source, R.id.phone_add, "field 'phone_add'", EditText.class);
    // previos_st is bound only for its click, so the error text for a missing id names just the
    // method.
    view = Utils.findRequiredView(source, R.id.previos_st, "method 'onPreviosClick'");
    viewPrevios = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreviosClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RenewProductActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.renewGridView = null;
    target.spinner = null;
    target.spinnerMonth = null;
    target.spinnerYear = null;
    target.productLayout = null;
    target.creditLayout = null;
    target.creditCardEditText = null;
    target.csvEdit = null;
    target.emailAddress = null;
    target.firstName = null;
    target.confimButton = null;
    target.fullname_add = null;
    target.lastname_add = null;
    target.address_add = null;
    target.city_ed = null;
    target.state_add = null;
    target.coutry_add = null;
    target.phone_add = null;

    // The anonymous listeners capture the final target, so detaching them is what drops the views'
    // hold on the activity.
    viewNextOk.setOnClickListener(null);
    viewNextOk = null;
    viewPrevios.setOnClickListener(null);
    viewPrevios = null;
  }
}
