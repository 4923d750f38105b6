/*
 * Signs in to an Xtream server from a form with a display name, server URL, user name and
 * password. xtreamLogin checks the statement flag and the fields, and then dealUrlLogin calls
 * ApiManager.loginX. An accepted login is stored as JSON under "login server type select",
 * recorded through AccountUtil, and followed by RequestNewChannelActivity; any rejection or error
 * ends in handleLoginFailed. The progress bar also acts as a busy flag: showProgress and
 * hideProgress toggle it, and onKeyDown swallows keys while it shows. Fields can be prefilled from
 * LoginFileLXtreamActivity, and a ChangeFont event recreates the screen.
 */
package com.lorreno.pro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.google.gson.reflect.TypeToken;
import com.lorreno.pro.DB.AuthX;
import com.lorreno.pro.DB.LXtreamLoginEntry;
import com.lorreno.pro.DB.XtreamLoginInfo;
import com.lorreno.pro.Net.ApiManager;
import com.lorreno.pro.Utils.AccountUtil;
import com.lorreno.pro.Utils.Constant;
import com.lorreno.pro.Utils.CountryUitl;
import com.lorreno.pro.Utils.GToast;
import com.lorreno.pro.Utils.SP;
import com.lorreno.pro.Utils.ScreenUtil;
import com.lorreno.pro.base.BaseActivity;
import com.lorreno.pro.widget.ChangeFont;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.EOFException;
import java.lang.reflect.Type;

import app.dialog.PromoDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginXtreamActivity extends BaseActivity {

    @BindView(R.id.edit_account)
    EditText etAccount;
    @BindView(R.id.edit_pwd)
    EditText etPwd;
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
    @BindView(R.id.et_anyName)
    EditText et_anyName;
    @BindView(R.id.edit_server)
    EditText etServer;

    /**
     * Only the latest request is held, so onStop can dispose just that one.
     */
    private Disposable mSubscription;

    /**
     * Saves the entry and clears the busy state, then opens the channel request screen and
     * finishes this one.
     */
    private void dealLoginSuccess(LXtreamLoginEntry lXtreamLoginEntry) {
        insertData(lXtreamLoginEntry);
        hideProgress();
        toRequestPage();
    }

    private void toRequestPage() {
        startActivity(new Intent(this, RequestNewChannelActivity.class));
        finish();
    }


    /**
     * Restores and saves the statement flag the same way as LoginTypeLXtreamActivity, on the same
     * Constant.STATEMENT_CHECK key, so ticking the box on either screen counts for both.
     */
    private void initStatement() {
        int isCheck = SP.get(Constant.STATEMENT_CHECK, 0);

        if (isCheck == 1) {
            statementCheck.setChecked(true);
        } else {
            statementCheck.setChecked(false);
        }

        statementCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    SP.put(Constant.STATEMENT_CHECK, 1);
                } else {
                    SP.put(Constant.STATEMENT_CHECK, 0);
                }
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
    public void xtreamLogin() {
        // The stored flag decides, not the checkbox view, and any value but 1 stops the login with
        // statent_alter.
        int isCheck = SP.get(Constant.STATEMENT_CHECK, 0);
        if (isCheck != 1) {
            Toast.makeText(this, R.string.statent_alter, Toast.LENGTH_SHORT).show();
            return;
        }

        // All four fields are trimmed, so a value of only spaces counts as empty; the display name
        // is never checked and may be empty.
        String anyName = et_anyName.getText().toString().trim();
        String url = etServer.getText().toString().trim();
        String userName = etAccount.getText().toString().trim();
        String passWord = etPwd.getText().toString().trim();


        if (TextUtils.isEmpty(url)) {
            GToast.show(R.string.lxtream_login_m3u_hint_14);
            return;
        }

        // A missing user name or password stops here, with no message and no progress.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(passWord)) {
            return;
        }

        dealUrlLogin(anyName, url, userName, passWord);
    }

    private void dealUrlLogin(final String anyName, final String url, final String userName, final String passWord) {
        showProgress();
        mSubscription = ApiManager.loginX(url, userName, passWord)
                .subscribe(new Consumer<AuthX>() {
                    @Override
                    public void accept(AuthX authcode) throws Exception {
                        String errorStr = "";
                        // A login is accepted only with auth == 1 and status "Active". Banned and
                        // Expired go to handleLoginFailed with their messages, any other status
                        // with an empty one.
                        if (authcode.userInfo.auth == 1) {
                            if (authcode.userInfo.status.equals("Active")) {
                                LXtreamLoginEntry lXtreamLoginEntry = new LXtreamLoginEntry();
                                lXtreamLoginEntry.setType("xtream");
                                lXtreamLoginEntry.setUrl(url);
                                lXtreamLoginEntry.setUserName(userName);
                                lXtreamLoginEntry.setUserPwd(passWord);
                                lXtreamLoginEntry.setExpireDate(authcode.userInfo.expDate);
                                // dealLoginSuccess calls finish first, but finish only schedules
                                // teardown, so the account save below still runs in this callback.
                                dealLoginSuccess(lXtreamLoginEntry);

                                // A second record, carrying the display name and status 1, is
                                // passed to AccountUtil for the saved accounts; the preference
                                // entry above has no display name.
                                XtreamLoginInfo tempLoginInfo = new XtreamLoginInfo();
                                tempLoginInfo.setAnyName(anyName);
                                tempLoginInfo.setUserName(userName);
                                tempLoginInfo.setPassWord(passWord);
                                tempLoginInfo.setUrl(url);
                                tempLoginInfo.setStatus(1);
                                tempLoginInfo.setExpireDate(authcode.userInfo.expDate);
                                AccountUtil.addXtreamLoginInfo(tempLoginInfo);
                                AccountUtil.setXtreamLoginInfoStatus(tempLoginInfo);

                                return;
                            } else if (authcode.userInfo.status.equals("Banned")) {
                                errorStr = getString(R.string.code_banned);
                            } else if (authcode.userInfo.status.equals("Expired")) {
                                errorStr = getString(R.string.code_error);
                            }
                        } else {
                            errorStr = getString(R.string.code_error);

                        }

                        handleLoginFailed(errorStr);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        String error = "";
                        // An EOFException is shown as code_error, and every other throwable as
                        // check_network.
                        if (e instanceof EOFException) {
                            error = getString(R.string.code_error);
                        } else {
                            error = getString(R.string.check_network);
                        }
                        //设置检查网络提示
                        handleLoginFailed(error);
                    }
                });

    }

    /**
     * Clears the busy state so keys work again, then toasts the message, falling back to "Login
     * failed" when the message is empty, as it is for an unknown account status.
     */
    private void handleLoginFailed(String errorStr) {
        hideProgress();
        Toast.makeText(this, TextUtils.isEmpty(errorStr) ? "Login failed" : errorStr, Toast.LENGTH_SHORT).show();
    }


    private void init() {
        // changeLogin shows focus by swapping in the selected background.
        changeLogin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    changeLogin.setBackground(getResources().getDrawable(R.drawable.btn_bg_selected));
                } else {
                    ViewCompat.setBackground(changeLogin, null);
                }
            }
        });
    }

    private void readCache() {
        // When the extra "intent login flag" is 1, the form is filled from the static
        // LoginFileLXtreamActivity.loginInfo; without the extra, or when that field is null, the
        // fields are left as they are.
        int isLogin = getIntent().getIntExtra("intent login flag", 0);
        if (isLogin == 1) {
            if (LoginFileLXtreamActivity.loginInfo != null) {
                et_anyName.setText(LoginFileLXtreamActivity.loginInfo.getAnyName());
                etServer.setText(LoginFileLXtreamActivity.loginInfo.getUrl());
                etAccount.setText(LoginFileLXtreamActivity.loginInfo.getUserName());
                etPwd.setText(LoginFileLXtreamActivity.loginInfo.getPassWord());
            }

        }

    }

    @OnClick(R.id.change_login)
    public void changeLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the task, so every earlier login screen is
        // gone and Back from LoginActivity leaves the app.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fontChange(ChangeFont changeFont) {
        // Only an event whose getChange is true recreates the activity; other events are ignored.
        if (changeFont.getChange()) {
            this.recreate();
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PromoDialog.showEnglishPromo(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xtream_login);
        ButterKnife.bind(this);
        statement.setText(getString(R.string.app_name) + " " + getString(R.string.state_all));
        init();
        // readCache runs after binding because it writes into the bound EditTexts.
        readCache();
        initStatement();
        // Registered here and unregistered in onDestroy, so font events reach the screen even
        // while it is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key, Back included, is consumed while the progress bar is visible; for example,
        // pressing Back right after tapping login does nothing until the reply arrives or onStop
        // hides the bar.
        if (pb.getVisibility() == View.VISIBLE) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A login disposed here never answers, so its progress bar goes with it and keys work on
        // return.
        if (mSubscription != null) {
            mSubscription.dispose();
            hideProgress();
        }
    }

    private void showProgress() {
        pb.setVisibility(View.VISIBLE);
        // The button gets 50 dp of padding, on the right when CountryUitl.isAr is true and on the
        // left otherwise, and hideProgress sets all four sides back to 0.
        if (CountryUitl.isAr(getApplicationContext())) {
            btnLogin.setPadding(0, 0, ScreenUtil.dip2px(50), 0);
        } else {
            btnLogin.setPadding(ScreenUtil.dip2px(50), 0, 0, 0);
        }
    }

    private void insertData(LXtreamLoginEntry lXtreamLoginEntry) {
        // Serialized with an explicit TypeToken under the same key that LoginListLXtreamActivity
        // writes, so this entry replaces whatever account was stored last.
        Type type = new TypeToken<LXtreamLoginEntry>() {
        }.getType();
        SP.put("login server type select", new Gson().toJson(lXtreamLoginEntry, type));
    }

    private void hideProgress() {
        pb.setVisibility(View.GONE);
        btnLogin.setPadding(0, 0, 0, 0);

    }

    /**
     * 判断字符串是否为纯数字
     *
     * @param string 要判断的字符串
     * @return true or false
     */
    public static boolean isNumeric(String string) {
        // Scans from the end and stops at the first non-digit; an empty string has no character to
        // fail on, so it returns true, and null throws a NullPointerException. Character.isDigit
        // also accepts non-ASCII digits.
        for (int i = string.length() - 1; i >= 0; i--) {
            if (!Character.isDigit(string.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断激活码前两位是否是符合规则
     *
     * @param code 激活码
     */
    public static boolean isValidCode(String code) {
        // Compares the numeric values of the first two characters with 1 and 7, so "17..." passes
        // and "71..." fails; a string shorter than two characters throws a
        // StringIndexOutOfBoundsException.
        return (Character.getNumericValue(code.charAt(0)) == 1) && (Character.getNumericValue(code.charAt(1)) == 7);
    }

}
