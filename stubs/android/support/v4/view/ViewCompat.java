// Stand-in for support-v4's android.support.v4.view.ViewCompat: only setBackground, which the app calls.
package android.support.v4.view;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewCompat {
    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
