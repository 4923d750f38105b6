/*
 * Builds the catch-up category list. onCreate reads the current login's type, loads that type's
 * catch-up channels from DBManager and passes them to getCacheUpPackage, which keeps the live
 * categories holding any of them in the order DBManager returns them. The result goes to the
 * catch-up view; the title and back both close the screen.
 */
package com.lorreno.pro;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorreno.pro.DB.Category;
import com.lorreno.pro.DB.DBManager;
import com.lorreno.pro.DB.LXtreamLoginEntry;
import com.lorreno.pro.DB.LiveChannel;
import com.lorreno.pro.Utils.AccountUtil;
import com.lorreno.pro.base.BaseActivity;
import com.lorreno.pro.widget.PackageCacheUpView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Catch-up screen: the live categories that hold channels with catch-up.
 */
public class RegularActivity extends BaseActivity {
    @BindView(R.id.regular_view)
    PackageCacheUpView regularView;
    @BindView(R.id.title_layout)
    TextView titleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regular);
        ButterKnife.bind(this);
        LXtreamLoginEntry entry = AccountUtil.getLXtreamEntry();
        // A missing login or type counts as "xtream", so "xtream" picks loadCacheUpData, "001" and
        // "004" pick loadRegularChannels, and any other type picks loadCacheUpDataSUB.
        String type = entry != null && entry.getType() != null ? entry.getType() : "xtream";
        List channels;
        if (type.equals("xtream")) {
            channels = DBManager.loadCacheUpData(0, -1L);
        } else if (type.equals("001") || type.equals("004")) {
            channels = DBManager.loadRegularChannels();
        } else {
            channels = DBManager.loadCacheUpDataSUB(0, -1L);
        }
        regularView.setData(getCacheUpPackage(channels));
    }

    /**
     * The live categories holding at least one of the given channels.
     */
    public static List<Category> getCacheUpPackage(List channels) {
        // The set keeps each category id once, so ten channels spread over two categories give two
        // ids; every element is cast to LiveChannel.
        Set<Long> ids = new HashSet<>();
        for (Object o : channels) {
            ids.add(((LiveChannel) o).categoryId);
        }
        List<Category> result = new ArrayList<>();
        // Walking the category list rather than the ids keeps DBManager's category order; an empty
        // channel list gives an empty result.
        for (Category category : DBManager.getLiveCategories()) {
            if (ids.contains(category.id)) {
                result.add(category);
            }
        }
        return result;
    }

    @OnClick(R.id.title_layout)
    public void onTitleClick() {
        finish();
    }

    @OnClick(R.id.back_icon)
    public void onBackClick() {
        finish();
    }
}
