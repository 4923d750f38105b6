/*
 * init must run before show. show posts to the Handler that init binds to the main looper, and the
 * toast uses the Context that init stored.
 */
package com.lorreno.pro.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a toast from any thread, posting it to the main thread.
 */
public class GToast {
    private static Context context;
    private static Handler handler;

    public static void init(Context c) {
        context = c;
        handler = new Handler(Looper.getMainLooper());
    }

    public static void show(final int resId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // resId is a string resource, and the toast is built inside the runnable so
                // makeText also runs on the main thread.
                Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
