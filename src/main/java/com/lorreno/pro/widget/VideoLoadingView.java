/*
 * An empty FrameLayout that layouts can name; it draws no indicator and has no show or hide logic.
 */
package com.lorreno.pro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The player's loading indicator: a plain placeholder.
 */
public class VideoLoadingView extends FrameLayout {
    public VideoLoadingView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this one; attrs pass straight to FrameLayout.
     */
    public VideoLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
