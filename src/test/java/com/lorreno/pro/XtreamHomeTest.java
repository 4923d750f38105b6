/*
 * Builds LXtreamActivity for a stored Xtream login and checks its navigation. The catch-up entry
 * stays GONE until channels are stored and the screen resumes. Each entry starts its own activity.
 * A ChangeFont(true) event posted on the default EventBus destroys the home, while
 * ChangeFont(false) does not. Back asks before closing.
 */
package com.lorreno.pro;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.lorreno.pro.widget.ChangeFont;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home for an Xtream login: the home's entries, its catch-up entry, Back and the font event. */
public class XtreamHomeTest extends AppTest {

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        storeXtreamLogin("demo", "demo123");
        ActivityController<LXtreamActivity> controller = Robolectric.buildActivity(LXtreamActivity.class).setup();
        LXtreamActivity home = controller.get();
        View catchUp = home.findViewById(R.id.home_catchup);
        assertEquals(View.GONE, catchUp.getVisibility());
        storeXtreamChannels();
        // The pause and resume let the home check the stored channels again; the test expects
        // catch-up to be VISIBLE only after this cycle.
        controller.pause().resume();
        assertEquals(View.VISIBLE, catchUp.getVisibility());

        // entries and screens are paired by index, so both arrays must keep the same length and
        // order.
        int[] entries = {R.id.home_live, R.id.home_series, R.id.home_films, R.id.home_catchup,
                R.id.home_favorite, R.id.home_setting};
        Class<?>[] screens = {LiveChannelActivity.class, SeriesActivity.class, FilmsActivity.class,
                RegularActivity.class, FavoriteActivity.class, SettingLXtreamActivity.class};
        // Every click goes to the same home, in order, and each one is followed by next for the
        // screen at that index.
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            next(home, (Class<? extends Activity>) screens[i]);
        }
    }

    /** A font change rebuilds the home; Back asks first: "no" keeps the screens, "yes" closes every one. */
    @Test
    public void fontChangeAndBack() throws Exception {
        storeXtreamLogin("demo", "demo123");
        ActivityController<LXtreamActivity> controller = Robolectric.buildActivity(LXtreamActivity.class).setup();
        LXtreamActivity old = controller.get();
        EventBus.getDefault().post(new ChangeFont(false));
        // The main looper is idled so that any work the event posts to it runs before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(old.isDestroyed());
        EventBus.getDefault().post(new ChangeFont(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(old.isDestroyed());
        LXtreamActivity home = controller.get();
        // A second home is built so the yes answer can be seen closing more than the home it was
        // asked on.
        LXtreamActivity other = Robolectric.buildActivity(LXtreamActivity.class).setup().get();

        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // Yes must also finish the other home, which this test takes as closing every screen.
        assertTrue(other.isFinishing());
        assertTrue(home.isFinishing());
    }
}
