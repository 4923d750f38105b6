/*
 * Before each test the demo Xtream login is stored and RxJava's io scheduler is routed to the
 * trampoline, so requests finish on the thread that starts them. Each test opens a fresh
 * LXtreamActivity through openHome. The first test checks that queued PayPal renewals are
 * resubmitted, leaving only the one the server refuses, and that the ad file arrives. The second
 * checks when the ad download starts, read from the "lorreno" log. The after-hook removes the
 * scheduler override so other tests keep real io threads.
 */
package com.lorreno.pro;

import android.os.Looper;

import com.lorreno.pro.Utils.AccountUtil;
import com.lorreno.pro.Utils.AppUtil;
import com.lorreno.pro.Utils.SP;
import com.lorreno.pro.paypal.PayPalInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.concurrent.Callable;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home's work in the background. The requests run at once, so the home's answers are in
 * when the main looper idles; only the ad file itself comes later.
 */
public class HomeBackgroundWorkTest extends AppTest {
    private final File ad = new File(AppUtil.getADPath(RuntimeEnvironment.getApplication()));

    private final Callable<Boolean> adDownloaded = new Callable<Boolean>() {
        @Override
        public Boolean call() throws Exception {
            // Counts as done only when the file exists, the stored version is 3 and the file holds
            // the expected text. An older version or incomplete content keeps waitFor polling.
            return ad.exists() && SP.get("ad version for update", 0) == 3
                    && new String(Files.readAllBytes(ad.toPath()), "UTF-8").equals("stand-in ad video v3");
        }
    };

    @Before
    public void requestsAtOnce() {
        storeXtreamLogin("demo", "demo123");
        RxJavaPlugins.setIoSchedulerHandler(new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler scheduler) {
                // The trampoline runs each task on the current thread once the previous one ends,
                // so the home's requests complete within its setup and idle.
                return Schedulers.trampoline();
            }
        });
    }

    @After
    public void resetScheduler() {
        // Passing null restores RxJava's default io scheduler.
        RxJavaPlugins.setIoSchedulerHandler(null);
    }

    @Test
    public void adDownloadedAndRenewalsResubmitted() throws Exception {
        AccountUtil.addPayPalList(renewal("100000000012", "order-ok"));
        AccountUtil.addPayPalList(renewal("199999999999", "order-refused"));
        openHome();
        // Of the two queued renewals only the refused one remains, so an accepted renewal is taken
        // off the list.
        assertEquals(1, AccountUtil.getPayPalList().size());
        assertEquals("order-refused", AccountUtil.getPayPalList().get(0).order_no);
        // The \A delimiter makes next() return the whole response body as one token.
        String records = new Scanner(new URL(base + "/renew/records").openStream()).useDelimiter("\\A").next();
        assertTrue(records, records.contains("order-ok") && !records.contains("order-refused"));
        waitFor(adDownloaded);
    }

    /** The same version is not fetched again while its file is there, but is when the file is gone. */
    @Test
    public void sameVersionOnlyWhenFileMissing() throws Exception {
        // Stores the same version that adDownloaded expects, so only the presence of the file
        // decides whether a download starts.
        SP.put("ad version for update", 3);
        Files.write(ad.toPath(), "kept".getBytes("UTF-8"));
        openHome();
        assertFalse(downloadStarted());

        assertTrue(ad.delete());
        openHome();
        assertTrue(downloadStarted());
        waitFor(adDownloaded);
    }

    private static void openHome() {
        // Clearing the logs first makes downloadStarted see only this opening's messages.
        ShadowLog.clear();
        Robolectric.buildActivity(LXtreamActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean downloadStarted() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("lorreno")) {
            if (item.msg.equals("download mp4 start")) {
                return true;
            }
        }
        return false;
    }

    private static PayPalInfo renewal(String code, String orderNo) {
        PayPalInfo info = new PayPalInfo();
        info.old_code = code;
        info.order_no = orderNo;
        info.product_price = "49.00";
        return info;
    }
}
