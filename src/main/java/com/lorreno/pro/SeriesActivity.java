/*
 * Shows DBManager's series packages in the title bar view; clicking one starts
 * SeriesDetailActivity with the package under "vod channel parcelable" and the current login's
 * type under "vod type".
 */
package com.lorreno.pro;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorreno.pro.DB.DBManager;
import com.lorreno.pro.DB.Package;
import com.lorreno.pro.Utils.AccountUtil;
import com.lorreno.pro.base.BaseActivity;
import com.lorreno.pro.widget.TitleBarView;

/**
 * Lists the stored series packages; choosing one opens its episodes.
 */
public class SeriesActivity extends BaseActivity {
    @BindView(R.id.series_layout_vod)
    TitleBarView titleBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series);
        ButterKnife.bind(this);
        titleBarView.setData(DBManager.getSeriesPackages());
        titleBarView.setOnItemClick(new TitleBarView.OnItemClick() {
            @Override
            public void onClick(Package p) {
                Intent intent = new Intent(SeriesActivity.this, SeriesDetailActivity.class);
                intent.putExtra("vod channel parcelable", p);
                // The login type is read at click time, so it reflects the login current when the
                // item is chosen.
                intent.putExtra("vod type", AccountUtil.getLXtreamEntry().getType());
                startActivity(intent);
            }
        });
    }
}
