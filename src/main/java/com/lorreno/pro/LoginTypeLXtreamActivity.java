/*
 * Lets the user choose how to sign in: from a file, by Xtream account, or by code. The file and
 * Xtream buttons both require the statement checkbox. Its state is kept in preferences under
 * Constant.STATEMENT_CHECK as 1 or 0 and is shared with LoginXtreamActivity. The code option skips
 * that check and finishes this screen.
 */
package com.lorreno.pro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorreno.pro.Utils.Constant;
import com.lorreno.pro.Utils.GToast;
import com.lorreno.pro.Utils.SP;
import com.lorreno.pro.base.BaseActivity;

public class LoginTypeLXtreamActivity extends BaseActivity {
    @BindView(R.id.statement_check)
    AppCompatCheckBox statementCheck;
    @BindView(R.id.statement)
    TextView statement;
    @BindView(R.id.tv_loginCode)
    TextView tv_loginCode;

    private void initStatement() {
        // Any stored value other than 1, including the default 0 when nothing was saved, shows the
        // box unchecked.
        int isCheck = SP.get(Constant.STATEMENT_CHECK, 0);

        if (isCheck == 1) {
            statementCheck.setChecked(true);
        } else {
            statementCheck.setChecked(false);
        }

        // The state is set before the listener is added, so restoring it does not write the value
        // back.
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

        // Focus is shown by a highlight background, which is removed again when focus is lost.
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

    /**
     * Reads the stored flag rather than the checkbox and shows statent_alter when it is not 1; for
     * example, a stored 0 blocks both sign-in buttons.
     */
    private boolean isCheckStatement() {
        int isCheck = SP.get(Constant.STATEMENT_CHECK, 0);
        if (isCheck == 1) {
            return true;
        }

        //当未选中条目时给予提示
        GToast.show(R.string.statent_alter);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lxtream_login_type);
        ButterKnife.bind(this);
        initStatement();
        statement.setText(getString(R.string.app_name) + " " + getString(R.string.state_all));
    }

    @OnClick(R.id.btn_loginFile)
    public void onLoginFileClick() {
        if (isCheckStatement()) {
            startActivity(new Intent(this, LoginFileLXtreamActivity.class));
        }
    }

    @OnClick(R.id.btn_loginLXtream)
    public void onLoginLXtramClick() {
        if (isCheckStatement()) {
            startActivity(new Intent(this, LoginXtreamActivity.class));
        }
    }

    @OnClick(R.id.tv_loginCode)
    public void onLoginCodeClick() {
        // Unlike the other two options, this one finishes the chooser, so Back from LoginActivity
        // does not come here.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
