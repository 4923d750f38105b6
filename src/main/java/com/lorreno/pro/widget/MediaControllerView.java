/*
 * Adds nothing to FrameLayout; the two constructors let it be created in code or inflated from XML
 * with attributes.
 */
package com.lorreno.pro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The player's controls: a plain placeholder.
 */
public class MediaControllerView extends FrameLayout {
    public MediaControllerView(Context context) {
        super(context);
    }

    public MediaControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
