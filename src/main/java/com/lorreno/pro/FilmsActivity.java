/*
 * Shows the plain layout on creation and nothing else: no views are bound and nothing is loaded.
 */
package com.lorreno.pro;

import android.os.Bundle;

import com.lorreno.pro.base.BaseActivity;

public class FilmsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
    }
}
