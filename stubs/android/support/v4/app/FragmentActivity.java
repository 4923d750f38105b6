// Stand-in for support-v4's android.support.v4.app.FragmentActivity: exists only so that Glide 3.7.0's
// Glide.with overloads compile; the app never uses it.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
