/*
 * Starts RequestNewChannelActivity for a stored Xtream login and checks three outcomes. Good
 * credentials store categories and channels, then reach LXtreamActivity with the catch-up entry
 * shown. Bad credentials reach the home with nothing stored and no times recorded. Destroying the
 * download screen early starts nothing. stored() reads the app's SQLite file directly, so these
 * checks go around DBManager.
 */
package com.lorreno.pro;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.lorreno.pro.Utils.SP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The channel download for an Xtream login: the four lists are stored, then the home opens. */
public class XtreamChannelDownloadTest extends AppTest {

    @Test
    public void listsStoredThenHomeOpens() throws Exception {
        storeXtreamLogin("demo", "demo123");
        Activity download = Robolectric.buildActivity(RequestNewChannelActivity.class).setup().get();
        LXtreamActivity home = next(download, LXtreamActivity.class);
        assertTrue(download.isFinishing());
        // stored() gives the category counts per kind, then the live_channel counts per source,
        // each as name=count followed by a space; an empty database gives an empty string.
        assertEquals("cat_live=2 cat_series=1 cat_vod=2 xtream=3 ", stored());
        assertEquals(SplashActivity.getTime(), SP.get("getHttpDataTime"));
        // The catch-up time is compared with getTimeHour(), so it must be stored in that form.
        assertEquals(LXtreamActivity.getTimeHour(), SP.get("download catchup time"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_catchup).getVisibility());
    }

    /** Refused lists still lead to the home, but record no refresh time. */
    @Test
    public void refusedListsOpenHomeWithoutTimes() throws Exception {
        storeXtreamLogin("demo", "wrong");
        Activity download = Robolectric.buildActivity(RequestNewChannelActivity.class).setup().get();
        LXtreamActivity home = next(download, LXtreamActivity.class);
        assertEquals("", stored());
        assertEquals("", SP.get("getHttpDataTime"));
        assertEquals("", SP.get("download catchup time"));
        assertEquals(View.GONE, home.findViewById(R.id.home_catchup).getVisibility());
    }

    /** Leaving while the lists are still loading opens no home over what the user went to. */
    @Test
    public void leavingMidDownloadOpensNothing() throws Exception {
        // The stored login's url comes from silentServer(). The test means something only if no
        // answer arrives before destroy.
        SP.put("login server type select", "{\"type\":\"xtream\",\"url\":\"" + silentServer() + "\"}");
        ActivityController<RequestNewChannelActivity> download = Robolectric.buildActivity(RequestNewChannelActivity.class).setup();
        download.pause().stop().destroy();
        // Robolectric records every startActivity call, including one made after destroy, so null
        // means nothing was started at any point.
        assertNull(shadowOf(download.get()).getNextStartedActivity());
    }

    private static String stored() {
        // The database is opened read-only, so this check cannot change what the app stored.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("lorreno.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery("SELECT kind, COUNT(*) FROM category GROUP BY kind"
                + " UNION ALL SELECT source, COUNT(*) FROM live_channel GROUP BY source", null);
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) {
            sb.append(c.getString(0)).append('=').append(c.getInt(1)).append(' ');
        }
        c.close();
        db.close();
        return sb.toString();
    }
}
