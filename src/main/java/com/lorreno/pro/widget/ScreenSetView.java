/*
 * An empty FrameLayout that layouts can name; it adds no child views or behaviour of its own.
 */
package com.lorreno.pro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The player's screen settings: a plain placeholder.
 */
public class ScreenSetView extends FrameLayout {
    public ScreenSetView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this one; attrs pass straight to FrameLayout.
     */
    public ScreenSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
