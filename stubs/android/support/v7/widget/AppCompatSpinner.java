// Stand-in for appcompat-v7's android.support.v7.widget.AppCompatSpinner: a plain Spinner.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * Plain Spinner; appcompat's also tints its background.
 */
public class AppCompatSpinner extends Spinner {
    public AppCompatSpinner(Context context) {
        super(context);
    }

    public AppCompatSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
