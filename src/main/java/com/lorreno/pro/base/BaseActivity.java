/*
 * An Activity with nothing added, for screens to extend.
 */
package com.lorreno.pro.base;

import android.app.Activity;

public class BaseActivity extends Activity {
}
