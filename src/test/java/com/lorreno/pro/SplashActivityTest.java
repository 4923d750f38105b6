/*
 * Builds SplashActivity and checks which screen it starts. With no preference written first, it
 * must reach LoginTypeLXtreamActivity. With a login type and code stored under "login server type
 * select", it must start RequestNewChannelActivity.
 */
package com.lorreno.pro;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorreno.pro.Utils.SP;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The launcher opens the login type screen on a fresh start, the download with a login. */
public class SplashActivityTest extends AppTest {

    @Test
    public void freshStart() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity screen = next(splash, LoginTypeLXtreamActivity.class);
        // freshStart checks only through next; the printed screen name and texts are for reading
        // in the test output.
        System.out.println("screen: " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
    }

    @Test
    public void storedLoginOpensChannelDownload() throws Exception {
        SP.put("login server type select", "{\"type\":\"001\",\"code\":\"100000000012\"}");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        started(splash, RequestNewChannelActivity.class);
    }

    /**
     * Walks the view tree depth first. A TextView under a GONE parent is still printed, because
     * only its own visibility is checked.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
