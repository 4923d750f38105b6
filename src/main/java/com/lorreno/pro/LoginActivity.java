/*
 * Takes an activation code and checks it with the code server through ApiManager.loginCode. When
 * the answer is active, it saves the login and moves on to RequestNewChannelActivity. Login is
 * refused until the statement checkbox has been accepted, a 1 or 0 persisted under
 * Constant.STATEMENT_CHECK. The call delivers on the main thread, so its callbacks update views
 * directly, and onStop disposes the latest call.
 */
package com.lorreno.pro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lorreno.pro.DB.AuthX;
import com.lorreno.pro.DB.LXtreamLoginEntry;
import com.lorreno.pro.Net.ApiManager;
import com.lorreno.pro.Utils.Constant;
import com.lorreno.pro.Utils.SP;
import com.lorreno.pro.base.BaseActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Code login: the code server answers the code's type and expiry msg.
 */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.edit_code)
    EditText etCode;
    @BindView(R.id.btn_reset)
    Button btnReset;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.change_login)
    TextView changeLogin;
    @BindView(R.id.statement_check)
    AppCompatCheckBox statementCheck;
    @BindView(R.id.statement)
    TextView statement;

    /**
     * The latest login call; each tap replaces it and onStop disposes it.
     */
    private Disposable mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView, since it looks up the views in the inflated layout.
        ButterKnife.bind(this);
        statement.setText(getString(R.string.app_name) + " " + getString(R.string.state_all));
        initStatement();
    }

    private void initStatement() {
        // The value is restored before the listener is attached, so restoring does not write it
        // back; on first run the default 0 leaves the box unchecked.
        statementCheck.setChecked(SP.get(Constant.STATEMENT_CHECK, 0) == 1);
        statementCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SP.put(Constant.STATEMENT_CHECK, b ? 1 : 0);
            }
        });
        statementCheck.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    statementCheck.setBackgroundResource(R.drawable.btn_bg_selected_box);
                } else {
                    ViewCompat.setBackground(statementCheck, null);
                }
            }
        });
    }

    @OnClick(R.id.btn_login)
    public void login() {
        // Checks the stored value, which the checkbox listener keeps in step with the box.
        if (SP.get(Constant.STATEMENT_CHECK, 0) != 1) {
            Toast.makeText(this, R.string.statent_alter, Toast.LENGTH_SHORT).show();
            return;
        }
        // The code is trimmed, so a code of only spaces is rejected as empty.
        final String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, R.string.login_code_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        pb.setVisibility(View.VISIBLE);
        mSubscription = ApiManager.loginCode(code).subscribe(new Consumer<AuthX>() {
            @Override
            public void accept(AuthX authX) throws Exception {
                pb.setVisibility(View.GONE);
                AuthX.UserInfo info = authX.userInfo;
                // code_error is the fallback for a null userInfo, an auth other than 1, or a
                // status other than Active or Banned.
                int error = R.string.code_error;
                if (info != null && info.auth == 1) {
                    // Example: auth 1 with "Active" logs in, auth 1 with "Banned" shows
                    // code_banned, and auth 0 with "Active" still shows code_error.
                    if ("Active".equals(info.status)) {
                        LXtreamLoginEntry entry = new LXtreamLoginEntry();
                        entry.setType(info.type);
                        entry.setCode(code);
                        entry.setMsg(info.msg);
                        // Only type, code and msg are set; Gson leaves the null fields out of the
                        // saved JSON.
                        SP.put("login server type select", new Gson().toJson(entry));
                        startActivity(new Intent(LoginActivity.this, RequestNewChannelActivity.class));
                        // finish removes the login screen from the back stack.
                        finish();
                        return;
                    } else if ("Banned".equals(info.status)) {
                        error = R.string.code_banned;
                    }
                }
                Toast.makeText(LoginActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                pb.setVisibility(View.GONE);
                // Any failure, including a non-2xx answer or unreadable JSON, gets the same
                // network message.
                Toast.makeText(LoginActivity.this, R.string.check_network, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.btn_reset)
    public void reset() {
        etCode.setText("");
    }

    @OnClick(R.id.change_login)
    public void changeLogin() {
        startActivity(new Intent(this, LoginTypeLXtreamActivity.class));
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mSubscription != null) {
            mSubscription.dispose();
            // A disposed call delivers nothing, so the spinner is hidden here instead; the user
            // has to tap login again.
            pb.setVisibility(View.GONE);
        }
    }
}
