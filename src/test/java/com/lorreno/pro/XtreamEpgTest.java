/*
 * Opens RequestEpgActivity for stored Xtream logins. It follows the static downLoadStatus flag,
 * the downloadEpgTime preference and DBManager.countEpg() through five steps: a good download, a
 * second opening, a refused account, a forced fresh download and a Back press. Because
 * downLoadStatus is static and the IO scheduler hook is global, resetStatus clears both after each
 * test, so one test's state cannot carry into the next.
 */
package com.lorreno.pro;

import android.view.KeyEvent;
import android.view.View;

import com.lorreno.pro.DB.DBManager;
import com.lorreno.pro.Utils.SP;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Executor;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The EPG download for an Xtream login: the panel's guide is stored once a day. */
public class XtreamEpgTest extends AppTest {

    @After
    public void resetStatus() {
        RequestEpgActivity.downLoadStatus = false;
        RxJavaPlugins.setIoSchedulerHandler(null);
    }

    @Test
    public void programmesStoredOnceADay() throws Exception {
        storeXtreamLogin("demo", "demo123");
        RequestEpgActivity epg = open();
        waitToast("EPG downloaded");
        assertEquals(3, DBManager.countEpg());
        assertTrue(epg.isFinishing());

        // With the time already recorded, the second opening starts no download and stays open,
        // showing layout_dowload_ok.
        RequestEpgActivity again = open();
        assertFalse(RequestEpgActivity.downLoadStatus);
        assertFalse(again.isFinishing());
        assertEquals(View.VISIBLE, again.findViewById(R.id.layout_dowload_ok).getVisibility());
    }

    /** A refused account gets the failure toast; "download again" fetches anew; Back cancels. */
    @Test
    public void failureAgainAndBack() throws Exception {
        storeXtreamLogin("demo", "wrong");
        RequestEpgActivity epg = open();
        waitToast("EPG download failed");
        assertTrue(epg.isFinishing());
        assertFalse(RequestEpgActivity.downLoadStatus);
        assertEquals("", SP.get("downloadEpgTime"));

        storeXtreamLogin("demo", "demo123");
        // Storing the current time puts the screen in its already-downloaded state, so here the
        // download is started by btn_download.
        SP.put("downloadEpgTime", SplashActivity.getTime());
        epg = open();
        epg.findViewById(R.id.btn_download).performClick();
        assertTrue(RequestEpgActivity.downLoadStatus);
        waitToast("EPG downloaded");
        assertEquals(3, DBManager.countEpg());

        // Back while the guide is still on its way: its request is held back.
        RxJavaPlugins.setIoSchedulerHandler(new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler scheduler) {
                return Schedulers.from(new Executor() {
                    @Override
                    public void execute(Runnable runnable) {
                    }
                });
            }
        });
        // Clearing the time makes this opening start a download by itself, without btn_download.
        SP.put("downloadEpgTime", "");
        epg = open();
        assertTrue(RequestEpgActivity.downLoadStatus);
        // Back must clear downLoadStatus and finish the screen even though the request never
        // completed.
        epg.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(RequestEpgActivity.downLoadStatus);
        assertTrue(epg.isFinishing());
    }

    private static RequestEpgActivity open() {
        return Robolectric.buildActivity(RequestEpgActivity.class).setup().get();
    }
}
