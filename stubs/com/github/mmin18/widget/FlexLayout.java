// Stand-in for the FlexLayout library (com.github.mmin18.widget.FlexLayout): a plain RelativeLayout,
// without the library's expression layout attributes.
package com.github.mmin18.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class FlexLayout extends RelativeLayout {
    public FlexLayout(Context context) {
        super(context);
    }

    public FlexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
