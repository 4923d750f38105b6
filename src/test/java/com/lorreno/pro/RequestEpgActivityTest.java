/*
 * Drives the EPG download for code logins. The code's panel login is fetched, then its EPG is
 * stored in DBManager. After that SP records the panel user and today's date, and the screen
 * finishes. RequestEpgActivity.downLoadStatus is static, so it outlives each activity. A download
 * already recorded for today skips the fetch until the download button is tapped.
 */
package com.lorreno.pro;

import com.lorreno.pro.DB.DBManager;
import com.lorreno.pro.Utils.SP;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The EPG download for a SUB code, from home's Settings: the code's panel login is fetched, then its EPG is stored. */
public class RequestEpgActivityTest extends AppTest {

    /**
     * The static flag would otherwise carry into the next test.
     */
    @After
    public void resetStatus() {
        RequestEpgActivity.downLoadStatus = false;
    }

    @Test
    public void subCodeEpgStored() throws Exception {
        codeLogin("003", "300000000015", null);
        LXtreamActivity home = Robolectric.buildActivity(LXtreamActivity.class).setup().get();
        tap(home, R.id.home_setting);
        // next() takes the screen started by the previous one, so home leads to Settings and
        // Settings to the EPG screen.
        SettingLXtreamActivity setting = next(home, SettingLXtreamActivity.class);
        tap(setting, R.id.setting_epg);
        RequestEpgActivity epg = next(setting, RequestEpgActivity.class);
        waitToast(epg.getString(R.string.epg_download_successfully));
        // The stored EPG has three rows.
        assertEquals(3, DBManager.countEpg());
        assertEquals("demo", SP.get("username_has"));
        // The download date must equal SplashActivity.getTime(), which onceADayAndUnknownCode uses
        // to skip a second fetch on the same day.
        assertEquals(SplashActivity.getTime(), SP.get("downloadEpgTime"));
        assertTrue(epg.isFinishing());
        // The flag is cleared once the download has finished.
        assertFalse(RequestEpgActivity.downLoadStatus);
    }

    @Test
    public void datooCodeEpgStored() throws Exception {
        codeLogin("005", "500000000025", null);
        RequestEpgActivity epg = Robolectric.buildActivity(RequestEpgActivity.class).setup().get();
        waitToast(epg.getString(R.string.epg_download_successfully));
        assertEquals(3, DBManager.countEpg());
        assertEquals("datoo", SP.get("username_has"));
    }

    /** Downloaded today: nothing is fetched until "download again"; an unknown code then fails. */
    @Test
    public void onceADayAndUnknownCode() throws Exception {
        codeLogin("003", "399999999999", null);
        // Marks today's download as done, so the screen opens on its finished layout without
        // fetching.
        SP.put("downloadEpgTime", SplashActivity.getTime());
        RequestEpgActivity epg = Robolectric.buildActivity(RequestEpgActivity.class).setup().get();
        assertTrue(epg.findViewById(R.id.layout_dowload_ok).isShown());
        assertFalse(RequestEpgActivity.downLoadStatus);
        tap(epg, R.id.btn_download);
        // The code has no panel login, so the forced download fails, closes the screen and stores
        // no EPG.
        waitToast(epg.getString(R.string.epg_download_failed));
        assertTrue(epg.isFinishing());
        assertFalse(RequestEpgActivity.downLoadStatus);
        assertEquals(0, DBManager.countEpg());
    }
}
