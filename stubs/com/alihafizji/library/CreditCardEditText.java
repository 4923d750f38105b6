// Stand-in for the CreditCardEditText library (com.alihafizji.library.CreditCardEditText): a plain
// EditText, without card type icons or number formatting.
package com.alihafizji.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class CreditCardEditText extends EditText {
    public CreditCardEditText(Context context) {
        super(context);
    }

    public CreditCardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
