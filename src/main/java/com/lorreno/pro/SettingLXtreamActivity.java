/*
 * Shows the settings layout and wires its EPG entry to start RequestEpgActivity, leaving this
 * screen open beneath it.
 */
package com.lorreno.pro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorreno.pro.base.BaseActivity;

/**
 * The settings screen: its one button opens the EPG download.
 */
public class SettingLXtreamActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // The listener is set through findViewById because this class binds no views with
        // ButterKnife.
        findViewById(R.id.setting_epg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingLXtreamActivity.this, RequestEpgActivity.class));
            }
        });
    }
}
