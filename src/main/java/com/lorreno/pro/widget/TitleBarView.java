/*
 * setData clears and rebuilds the rows, one per package in list order, and each tap passes that
 * row's package to the OnItemClick listener. The listener field is read at tap time, so
 * setOnItemClick can come before or after setData. A null list throws, and an empty one leaves no
 * rows.
 */
package com.lorreno.pro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorreno.pro.DB.Package;

import java.util.List;

/**
 * A list of packages (e.g. the series), one row (its name) each in list order; a tapped row is
 * handed to onClick.
 */
public class TitleBarView extends LinearLayout {
    private OnItemClick onItemClick;

    public interface OnItemClick {
        void onClick(Package packages);
    }

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setData(List<Package> packages) {
        removeAllViews();
        for (final Package item : packages) {
            // The row shows only getName(), so two packages with the same name look identical but
            // each still reports its own package.
            TextView row = ListRow.add(this, item.getName());
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClick != null) {
                        onItemClick.onClick(item);
                    }
                }
            });
        }
    }
}
