/*
 * Lists saved Xtream accounts in a DaysRemainingView and lets the user switch to one or add
 * another. Tapping an account opens a confirm dialog, and Yes calls dealUrlLogin, which logs in
 * through ApiManager.loginX with the stored URL, user name and password. An accepted login is
 * written as JSON under the preference key "login server type select", and the screen then opens
 * RequestNewChannelActivity and finishes. dealUrlLogin and onStop share the loading dialog and the
 * one Disposable mSubscription.
 */
package com.lorreno.pro;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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
import com.lorreno.pro.Utils.GToast;
import com.lorreno.pro.Utils.L;
import com.lorreno.pro.Utils.SP;
import com.lorreno.pro.base.BaseActivity;
import com.lorreno.pro.widget.DaysRemainingView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;

public class LoginListLXtreamActivity extends BaseActivity {

    @BindView(R.id.drv_listUser)
    DaysRemainingView drv_listUser;

    /**
     * Holds the latest login request; each dealUrlLogin call overwrites it, so onStop can dispose
     * only the most recent one.
     */
    private Disposable mSubscription;

    /**
     * Logs in with a saved account and, on success, stores it as the current login and moves on to
     * the channel request screen. The result is dropped, and the loading dialog closed, if onStop
     * disposes the subscription before it arrives.
     */
    private void dealUrlLogin(final DaysRemainingView daysRemainingView, final XtreamLoginInfo xtreamLoginInfo) {
        showProgress();
        mSubscription = ApiManager
                .loginX(xtreamLoginInfo.getUrl(), xtreamLoginInfo.getUserName(), xtreamLoginInfo.getPassWord())
                .subscribe(new Consumer<AuthX>() {
                    @Override
                    public void accept(AuthX authcode) throws Exception {
                        L.i("SettingLXtreamActivity 登录成功：" + authcode.userInfo.auth);
                        hideProgress();
                        // Only auth == 1 with status "Active" switches accounts; "Banned" shows
                        // code_banned, "Expired" and any auth other than 1 show code_error, and
                        // any other status only closes the loading dialog.
                        if (authcode.userInfo.auth == 1) {
                            if (authcode.userInfo.status.equals("Active")) {
                                LXtreamLoginEntry lXtreamLoginEntry = new LXtreamLoginEntry();
                                lXtreamLoginEntry.setType("xtream");
                                lXtreamLoginEntry.setUrl(xtreamLoginInfo.getUrl());
                                lXtreamLoginEntry.setUserName(xtreamLoginInfo.getUserName());
                                lXtreamLoginEntry.setUserPwd(xtreamLoginInfo.getPassWord());
                                lXtreamLoginEntry.setExpireDate(authcode.userInfo.expDate);
                                // The TypeToken fixes the type Gson serializes with, and the JSON
                                // goes to the same preference key that LoginXtreamActivity writes,
                                // so the last successful login from either screen wins.
                                Type type = new TypeToken<LXtreamLoginEntry>() {
                                }.getType();
                                SP.put("login server type select", new Gson().toJson(lXtreamLoginEntry, type));
                                // Refreshes this account's entry with what
                                // AccountUtil.setXtreamLoginInfoStatus returns, before the screen
                                // is left.
                                daysRemainingView.setData(AccountUtil.setXtreamLoginInfoStatus(xtreamLoginInfo));
                                Intent intent = new Intent(LoginListLXtreamActivity.this, RequestNewChannelActivity.class);
                                startActivity(intent);
                                // Finishing takes the list off the back stack, so Back from the
                                // channel screen does not come here.
                                finish();
                            } else if (authcode.userInfo.status.equals("Banned")) {
                                GToast.show(R.string.code_banned);
                            } else if (authcode.userInfo.status.equals("Expired")) {
                                GToast.show(R.string.code_error);
                            }
                        } else {
                            GToast.show(R.string.code_error);

                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Every failure of the request ends in the same code_error toast.
                        L.i("SettingLXtreamActivity 登录失败：" + e);
                        GToast.show(R.string.code_error);
                        hideProgress();


                    }
                });

    }

    private void initView() {
        // Initializes the widget for Xtream accounts before its listener is attached.
        drv_listUser.xtreamInit();

        drv_listUser.setOnLoginHintItemListener(new DaysRemainingView.setOnLoginHintListener() {
            @Override
            public void onItemClickLoginListener(XtreamLoginInfo xtreamLoginInfo) {

                showLoginHintDialog(drv_listUser, xtreamLoginInfo);

            }

            // Long-press editing does nothing on this screen.
            @Override
            public void onItemLongEditListener(XtreamLoginInfo xtreamLoginInfo) {
            }

            @Override
            public void onAddUserListener() {
                Intent intent = new Intent(LoginListLXtreamActivity.this, LoginTypeLXtreamActivity.class);
                intent.putExtra("intent_login_type", 1);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds a new dialog from dialog_reset on every call, with the chosen user name in the
     * content text; No only closes it, while Yes starts dealUrlLogin and then closes it as the
     * loading dialog takes over.
     */
    private void showLoginHintDialog(final DaysRemainingView daysRemainingView, final XtreamLoginInfo xtreamLoginInfo) {
        L.i("showLoginHintDialog 选中了: " + xtreamLoginInfo.getUserName());
        final Dialog dialog = new Dialog(LoginListLXtreamActivity.this, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_reset);
        TextView title_tv = dialog.findViewById(R.id.title_tv);
        TextView tv_content = dialog.findViewById(R.id.tv_content);
        Button btn_yes = dialog.findViewById(R.id.btn_yes);
        Button btn_no = dialog.findViewById(R.id.btn_no);

        title_tv.setText(R.string.switch_account_hint_title);
        tv_content.setText(getString(R.string.switch_account_hint_content, xtreamLoginInfo.getUserName()));

        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_no:
                        dialog.dismiss();
                        break;
                    case R.id.btn_yes:
                        dealUrlLogin(daysRemainingView, xtreamLoginInfo);
                        break;
                }
                dialog.dismiss();
            }
        };
        btn_no.setOnClickListener(listener);
        btn_yes.setOnClickListener(listener);
        // Showing a dialog on a finishing activity can throw a BadTokenException, so the dialog is
        // not shown then.
        if (!isFinishing()) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    @OnClick(R.id.layout_addUser)
    public void addUser() {
        Intent intent = new Intent(LoginListLXtreamActivity.this, LoginTypeLXtreamActivity.class);
        intent.putExtra("intent_login_type", 1);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lxtream_login_list);
        ButterKnife.bind(this);

        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key-down event makes the list take focus, and then the key goes on to normal
        // handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {

            }
            drv_listUser.getFocus();


        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created on first use and then reused; it is not cancelable, so only hideProgress, called
     * from the login callbacks or onStop, closes it.
     */
    private Dialog loadingDialog;

    private void showProgress() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.DialogTheme);
            loadingDialog.setContentView(R.layout.dialog_loading);
            loadingDialog.setCancelable(false);
        }
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // mSubscription stays set after a request completes, so this also runs then; disposing a
        // finished subscription and dismissing a hidden dialog have no effect.
        if (mSubscription != null) {
            mSubscription.dispose();
            hideProgress();
        }
    }

}
