/*
 * setData clears the rows and adds one focusable ListRow per category, in list order; the rows
 * have no click listener.
 */
package com.lorreno.pro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lorreno.pro.DB.Category;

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
        // categories must not be null. An empty list leaves the view with no rows.
        for (Category category : categories) {
            ListRow.add(this, category.name);
        }
    }
}
