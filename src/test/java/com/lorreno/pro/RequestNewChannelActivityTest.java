/*
 * Each test calls downloadCode with a login type and an activation code, then reads back what
 * DBManager returns and what SP holds under the time keys. Three cases expect filled lists and
 * getHttpDataTime equal to SplashActivity.getTime(). The failing case expects no series packages
 * and empty time keys. No test builds an activity itself, so every check depends only on the state
 * downloadCode leaves behind.
 */
package com.lorreno.pro;

import com.lorreno.pro.DB.DBManager;
import com.lorreno.pro.Utils.SP;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The channel download for code logins: it stores the code's lists, then opens home. */
public class RequestNewChannelActivityTest extends AppTest {

    @Test
    public void qhdListsStored() throws Exception {
        downloadCode("001", "100000000060");
        assertEquals(3, DBManager.getSeriesPackages().size());
        assertEquals(2, DBManager.getVodChannels(42L).size());
        assertEquals("QHD Sports", DBManager.getLiveCategories().get(1).name);
        assertEquals("QHD News One", DBManager.loadRegularChannels().get(0).name);
        // This passes only if getTime() still gives the value stored during the download, so the
        // download and this call must fall within the same getTime() period.
        assertEquals(SplashActivity.getTime(), SP.get("getHttpDataTime"));
    }

    @Test
    public void proListsStored() throws Exception {
        downloadCode("004", "400000000020");
        assertEquals("PRO Series", DBManager.getSeriesPackages().get(0).name);
        assertEquals("PRO E1", DBManager.getVodChannels(46L).get(0).name);
        assertEquals("PRO News One", DBManager.loadRegularChannels().get(0).name);
        assertEquals(SplashActivity.getTime(), SP.get("getHttpDataTime"));
    }

    @Test
    public void subListsStored() throws Exception {
        downloadCode("003", "300000000015");
        assertEquals(1, DBManager.loadCacheUpDataSUB(0, -1L).size());
        assertEquals("SUB News HD", DBManager.loadCacheUpDataSUB(0, 61L).get(0).name);
        assertEquals("SUB Music", DBManager.getLiveCategories().get(1).name);
        assertEquals(SplashActivity.getTime(), SP.get("getHttpDataTime"));
    }

    /** A code the server doesn't know: home still opens, but no refresh time is recorded. */
    @Test
    public void failedDownloadRecordsNoTime() throws Exception {
        downloadCode("001", "199999999999");
        assertEquals(0, DBManager.getSeriesPackages().size());
        // The failed download must leave both time keys reading as empty strings, the same as the
        // Xtream failure case checks.
        assertEquals("", SP.get("getHttpDataTime"));
        assertEquals("", SP.get("download catchup time"));
    }
}
