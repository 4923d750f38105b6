/*
 * Binds the layout and loads the launching intent's data URI, as a string, into the bridge web
 * view; there is no other logic.
 */
package com.lorreno.pro;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.itheima.view.BridgeWebView;
import com.lorreno.pro.base.BaseActivity;

/**
 * Shows the renew web page given as the intent's data.
 */
public class RenewWebUrlActivity extends BaseActivity {
    @BindView(R.id.bdwebview)
    BridgeWebView mBdwebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew_web);
        ButterKnife.bind(this);
        mBdwebview.loadUrl(getIntent().getDataString());
    }
}
