package com.lorreno.pro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorreno.pro.DB.Category;
import com.lorreno.pro.R;

import java.util.List;

/**
 * The catch-up categories, one row (its name) each.
 */
public class PackageCacheUpView extends LinearLayout {
    public PackageCacheUpView(Context context) {
        this(context, null);
    }

    public PackageCacheUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(List<Category> categories) {
        removeAllViews();
        for (Category category : categories) {
            TextView row = new TextView(getContext());
            row.setText(category.name);
            row.setFocusable(true);
            row.setPadding(16, 12, 16, 12);
            row.setBackgroundResource(R.drawable.btn_bg_selected);
            addView(row);
        }
    }
}
