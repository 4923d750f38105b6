/*
 * Each test stores a code login with codeLogin, opens a home through home(), and polls with
 * waitFor until the background answer appears on screen or in SP. home() keeps every controller,
 * so the after-hook can finish all activities through AppManager and take each one through pause,
 * stop and destroy. That leaves no home alive for the next test. The tests cover the catch-up
 * entry per login type, the renew dialog, its HAS_NEW_CODE flag and the stored renew token.
 */
package com.lorreno.pro;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.lorreno.pro.DB.DBManager;
import com.lorreno.pro.Utils.AppManager;
import com.lorreno.pro.Utils.Config;
import com.lorreno.pro.Utils.SP;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Home for code logins: its catch-up entry and its renew reminder. */
public class LXtreamActivityTest extends AppTest {
    /**
     * Controllers of every home opened in the current test, torn down in closeHomes.
     */
    private final List<ActivityController<LXtreamActivity>> homes = new ArrayList<>();

    private LXtreamActivity home() {
        homes.add(Robolectric.buildActivity(LXtreamActivity.class).setup());
        return homes.get(homes.size() - 1).get();
    }

    @After
    public void closeHomes() {
        AppManager.getAppManager().finishAllActivity();
        for (ActivityController<LXtreamActivity> home : homes) {
            home.pause().stop().destroy();
        }
    }

    private void waitCatchUp(String type, String code) throws Exception {
        // The message is an expiry in epoch seconds 15 × 86400 = 1,296,000 seconds ahead, followed
        // by "==expires". For example, a current time of 1,000,000 s gives "2296000==expires".
        codeLogin(type, code, (System.currentTimeMillis() / 1000 + 15 * 86400) + "==expires");
        final View catchUp = home().findViewById(R.id.home_catchup);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return catchUp.getVisibility() == View.VISIBLE;
            }
        });
        // The catch-up download also records its hour in SP, and it must equal getTimeHour's value
        // now.
        assertEquals(LXtreamActivity.getTimeHour(), SP.get("download catchup time"));
    }

    /** With no login stored, home still opens, without the catch-up entry. */
    @Test
    public void noLoginHidesCatchUp() {
        assertEquals(View.GONE, home().findViewById(R.id.home_catchup).getVisibility());
    }

    @Test
    public void subCatchUpFromDownloadedList() throws Exception {
        waitCatchUp("003", "300000000015");
    }

    @Test
    public void datooCatchUpFromDownloadedList() throws Exception {
        waitCatchUp("005", "500000000025");
        // The first category that DBManager returns for (0, -1L) must carry the name downloaded
        // for the type 005 login.
        assertEquals("Datoo Replay", DBManager.loadCacheUpDataSUB(0, -1L).get(0).name);
    }

    @Test
    public void renewReminderNearExpiry() throws Exception {
        codeLogin("001", "100000000012", "Your code expires after 12 days");
        LXtreamActivity home = home();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // The dialog can exist before its renew image layout is shown, so the wait checks
                // that layout's visibility and not just that a dialog exists.
                return dialog != null && dialog.findViewById(R.id.renew_img_layout).getVisibility() == View.VISIBLE;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The 12 days in the stored login message must carry over into the dialog text, which adds
        // the renew address after a tab.
        assertEquals("Your code expires in 12 days. Renew it now.\thttps://renew.example/pay?code=100000000012",
                ((TextView) dialog.findViewById(R.id.renew_text_dialog)).getText().toString());
        assertEquals("1", SP.get(Config.HAS_NEW_CODE));
        assertEquals("tok-qhd-12", SP.get("RenewToken"));
        dialog.findViewById(R.id.renew_button).performClick();
        started(home, RenewProductActivity.class);
        assertEquals("0", SP.get(Config.HAS_NEW_CODE));
    }

    /** No reminder 60 days out, nor for a code that has a newer code (remembered as "2"). */
    @Test
    public void noRenewReminder() throws Exception {
        codeLogin("001", "100000000060", "Your code expires after 60 days");
        home();
        // Checked right after setup, because there is no event to wait for when no dialog should
        // appear.
        assertNull(ShadowDialog.getLatestDialog());
        codeLogin("004", "400000000020", "Your code expires after 20 days");
        home();
        // Waiting for "2" shows that the background check has finished, so the following
        // null-dialog check is not made too early.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2".equals(SP.get(Config.HAS_NEW_CODE));
            }
        });
        assertNull(ShadowDialog.getLatestDialog());
    }
}
