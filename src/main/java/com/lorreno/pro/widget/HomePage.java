/*
 * The constructor builds one Button per entry from the parallel IDS and WORDS arrays, so both
 * arrays must keep the same length and order. CATCH_UP must match the catch-up entry's place in
 * them. A click stores the entry's index in position and passes it to the OnItemClick listener,
 * and getFocus takes that same index as a child index.
 */
package com.lorreno.pro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lorreno.pro.R;

/**
 * The home screen's six entries, in the order LXtreamActivity.init switches on: live, series,
 * films, catch-up, favourite, settings. The catch-up entry stays hidden until visibleCacheUpView.
 */
public class HomePage extends LinearLayout {
    private static final int[] IDS = {R.id.home_live, R.id.home_series, R.id.home_films,
            R.id.home_catchup, R.id.home_favorite, R.id.home_setting};
    private static final int[] WORDS = {R.string.home_live, R.string.home_series, R.string.home_films,
            R.string.home_catchup, R.string.home_favorite, R.string.home_setting};
    /**
     * The index of home_catchup in IDS and of its button among the children; every catch-up
     * visibility call uses it.
     */
    private static final int CATCH_UP = 3;

    private OnItemClick onItemClick;
    private int position;

    public interface OnItemClick {
        void OnClick(int position);
    }

    public HomePage(Context context) {
        this(context, null);
    }

    public HomePage(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < IDS.length; i++) {
            final int index = i;
            Button entry = new Button(context);
            entry.setId(IDS[i]);
            entry.setText(WORDS[i]);
            entry.setBackgroundResource(R.drawable.btn_bg_selected);
            entry.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is stored even when no listener is set, so getPosition always
                    // reflects the last click.
                    position = index;
                    if (onItemClick != null) {
                        onItemClick.OnClick(index);
                    }
                }
            });
            addView(entry);
        }
        // GONE rather than INVISIBLE, so the hidden entry takes no space and a requestFocus on it
        // does not succeed.
        getChildAt(CATCH_UP).setVisibility(GONE);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * position is a child index from 0 to 5. Outside that range getChildAt returns null and this
     * call throws.
     */
    public void getFocus(int position) {
        getChildAt(position).requestFocus();
    }

    /** The entry chosen last (0 before any). */
    public int getPosition() {
        return position;
    }

    public void visibleCacheUpView() {
        getChildAt(CATCH_UP).setVisibility(VISIBLE);
    }

    public void goneCacheUpView() {
        getChildAt(CATCH_UP).setVisibility(GONE);
    }
}
