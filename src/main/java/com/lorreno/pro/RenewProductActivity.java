/*
 * Runs a two-step renewal. onCreate fills the expiry month and year spinners, shows the product
 * step and asks ApiManager for the products offered to the stored renew token; choosing a grid
 * item sets product and its one currency. The next button first moves to the card step, then
 * charges the card through Billing.pay, queues a PayPalInfo order in AccountUtil and posts it;
 * only a successful post removes the order from the queue and closes the screen. The previous
 * button steps back or closes, and onDestroy disposes the last request.
 */
package com.lorreno.pro;

import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import billing.Billing;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alihafizji.library.CreditCardEditText;
import com.github.mmin18.widget.FlexLayout;
import com.lorreno.pro.DB.LXtreamLoginEntry;
import com.lorreno.pro.DB.ProductInfoNew;
import com.lorreno.pro.DB.RenewProductsNew;
import com.lorreno.pro.DB.RenewResult;
import com.lorreno.pro.Net.ApiManager;
import com.lorreno.pro.Utils.AccountUtil;
import com.lorreno.pro.Utils.L;
import com.lorreno.pro.Utils.SP;
import com.lorreno.pro.base.BaseActivity;
import com.lorreno.pro.paypal.PayPalInfo;
import com.lorreno.pro.widget.RenewGridView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * Renewal in two steps: choose a product, then pay for it by card through the billing service.
 */
public class RenewProductActivity extends BaseActivity {
    @BindView(R.id.renew_layout)
    RenewGridView renewGridView;
    @BindView(R.id.currency_spin)
    AppCompatSpinner spinner;
    @BindView(R.id.expiry_month)
    AppCompatSpinner spinnerMonth;
    @BindView(R.id.expiry_year)
    AppCompatSpinner spinnerYear;
    @BindView(R.id.product_layout)
    LinearLayout productLayout;
    @BindView(R.id.credit_info_new)
    FlexLayout creditLayout;
    @BindView(R.id.credit_num)
    CreditCardEditText creditCardEditText;
    @BindView(R.id.cvs_eidt)
    EditText csvEdit;
    @BindView(R.id.email_add)
    EditText emailAddress;
    @BindView(R.id.first_name_edit)
    EditText firstName;
    @BindView(R.id.next_ok)
    Button confimButton;
    @BindView(R.id.fullname_add)
    EditText fullname_add;
    @BindView(R.id.lastname_add)
    EditText lastname_add;
    @BindView(R.id.address_add)
    EditText address_add;
    @BindView(R.id.city_ed)
    EditText city_ed;
    @BindView(R.id.state_add)
    EditText state_add;
    @BindView(R.id.coutry_add)
    EditText coutry_add;
    @BindView(R.id.phone_add)
    EditText phone_add;

    /**
     * Set by the grid's choose callback; null until a product is picked, and the card step cannot
     * be reached while it is null.
     */
    private ProductInfoNew product;
    /**
     * Holds only the latest subscription: the pay request replaces the product request here, so
     * onDestroy disposes just the one assigned last.
     */
    private Disposable mDisposable;

    /**
     * The login type that a renew product renews, "" for an unknown product type.
     */
    public static String getProducType(String produc_type) {
        // Matching ignores case, so "QHD" and "qhd" both give "001"; null or any other name falls
        // through to "".
        if ("qhd".equalsIgnoreCase(produc_type)) {
            return "001";
        } else if ("pro".equalsIgnoreCase(produc_type)) {
            return "004";
        } else if ("sub".equalsIgnoreCase(produc_type)) {
            return "003";
        } else if ("datoo".equalsIgnoreCase(produc_type)) {
            return "005";
        }
        return "";
    }

    public static boolean isRenewVisibility() {
        // True only when SP holds a non-empty renew token.
        return !getCostomToken().isEmpty();
    }

    public static String getCostomToken() {
        return SP.get("RenewToken");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew_product);
        ButterKnife.bind(this);
        List<String> months = new ArrayList<>();
        List<String> years = new ArrayList<>();
        // Twelve months 1 to 12 and twelve years starting at the current one, so a current year Y
        // gives Y through Y+11.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < 12; i++) {
            months.add(String.valueOf(i + 1));
            years.add(String.valueOf(year + i));
        }
        fill(spinnerMonth, months);
        fill(spinnerYear, years);
        // Start on the product step; onNextOkClick and onPreviosClick both read productLayout's
        // visibility as the current step.
        showStep(true);
        renewGridView.setOnItemChoose(new RenewGridView.OnItemChoose() {
            @Override
            public void onChoose(ProductInfoNew info) {
                product = info;
                List<String> currency = new ArrayList<>();
                // A product carries one currency, so the currency spinner always holds exactly one
                // entry.
                currency.add(info.currency);
                fill(spinner, currency);
            }
        });
        mDisposable = ApiManager.getRenewProductsByToken(getCostomToken()).subscribe(new Consumer<RenewProductsNew>() {
            @Override
            public void accept(RenewProductsNew products) throws Exception {
                // Any status other than 1 leaves the grid empty without a message; only request
                // errors reach the toast.
                if (products.status == 1) {
                    renewGridView.setData(products.data);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                toast(R.string.check_network);
            }
        });
    }

    private void fill(Spinner s, List<String> items) {
        s.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items));
    }

    private void showStep(boolean productStep) {
        productLayout.setVisibility(productStep ? View.VISIBLE : View.GONE);
        creditLayout.setVisibility(productStep ? View.GONE : View.VISIBLE);
    }

    private void toast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.next_ok)
    public void onNextOkClick() {
        // Product step: advance only once a product is chosen, and return so the card is never
        // charged from this step.
        if (productLayout.getVisibility() == View.VISIBLE) {
            if (product == null) {
                toast(R.string.renew_choose_product);
            } else {
                showStep(false);
            }
            return;
        }
        // The card number, price and currency go to Billing.pay; a false result stops before any
        // order is recorded.
        if (!Billing.pay(creditCardEditText.getText().toString(), product.price, product.currency)) {
            toast(R.string.renew_pay_refused);
            return;
        }
        LXtreamLoginEntry entry = AccountUtil.getLXtreamEntry();
        final PayPalInfo info = new PayPalInfo();
        info.userToken = getCostomToken();
        info.product_price = product.price;
        info.order_quantity = "1";
        info.currency = product.currency;
        info.old_code = entry != null ? entry.getCode() : "";
        // The current time in milliseconds serves as the order number, and deletePayPalList finds
        // the queued order by this value.
        info.order_no = String.valueOf(System.currentTimeMillis());
        info.product_model = product.model;
        info.product_name = product.name;
        info.ip_address = "";
        info.pay_id = UUID.randomUUID().toString();
        // Queued before the post so the order is kept if the request fails or the screen closes;
        // the error branch leaves it queued.
        AccountUtil.addPayPalList(info);
        mDisposable = ApiManager.getPaypalRenewPostUrlNew(info.userToken, info.product_price, info.order_quantity,
                info.currency, info.old_code, info.order_no, info.product_model, info.product_name,
                info.ip_address, info.pay_id).subscribe(new Consumer<RenewResult>() {
            @Override
            public void accept(RenewResult renewResult) throws Exception {
                // Success removes the queued order by its order_no and closes the screen.
                AccountUtil.deletePayPalList(info);
                toast(R.string.renew_done);
                finish();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The order stays queued; LXtreamActivity submits it again.
                L.e("RenewProductActivity post: " + throwable);
                toast(R.string.check_network);
            }
        });
    }

    @OnClick(R.id.previos_st)
    public void onPreviosClick() {
        // On the product step previous leaves the screen; on the card step it returns to product
        // choice and keeps the chosen product.
        if (productLayout.getVisibility() == View.VISIBLE) {
            finish();
        } else {
            showStep(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a pending callback from touching the views of a destroyed activity.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }
}
