package com.lorreno.pro.widget;

import android.view.ViewGroup;
import android.widget.TextView;

import com.lorreno.pro.R;

/**
 * One focusable text row of the widgets' plain lists, added at the end of its parent.
 */
class ListRow {
    static TextView add(ViewGroup parent, CharSequence text) {
        TextView row = new TextView(parent.getContext());
        row.setText(text);
        row.setFocusable(true);
        row.setPadding(16, 12, 16, 12);
        row.setBackgroundResource(R.drawable.btn_bg_selected);
        parent.addView(row);
        return row;
    }
}
