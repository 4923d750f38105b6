/*
 * Drives the list of saved Xtream accounts. saveAccounts or account() put accounts into
 * AccountUtil before the screen is built, and the rows are read from its drv_listUser container by
 * position. Clicking a row opens a confirm dialog. Yes sends a login that, when it succeeds,
 * starts the channel download and moves the current mark (status 1) to the chosen account.
 */
package com.lorreno.pro;

import android.app.Dialog;
import android.widget.TextView;

import com.lorreno.pro.DB.XtreamLoginInfo;
import com.lorreno.pro.Utils.AccountUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The saved accounts with their days left; choosing one and confirming logs in with it. */
public class LoginListLXtreamActivityTest extends AppTest {

    @Test
    public void chooseSavedAccount() throws Exception {
        // Office (current) is row 0 and Home (not current) is row 1, in the order they were added.
        saveAccounts();
        LoginListLXtreamActivity list = Robolectric.buildActivity(LoginListLXtreamActivity.class).setup().get();
        TextView office = row(list, 0);
        TextView home = row(list, 1);
        // Each expiry is now plus 10 days and 3600 seconds, so just over 10 days remain and the
        // rows read 10 even as the clock moves during the test.
        assertEquals("Office  expired  10 days left  (current)", office.getText().toString());
        assertEquals("Home  demo  10 days left", home.getText().toString());

        home.performClick();
        Dialog reset = ShadowDialog.getLatestDialog();
        // The dialog names the chosen account's user.
        assertEquals("Log in as demo?", ((TextView) reset.findViewById(R.id.tv_content)).getText().toString());
        reset.findViewById(R.id.btn_yes).performClick();
        started(list, RequestNewChannelActivity.class);

        assertEquals("demo", AccountUtil.getLXtreamEntry().getUserName());
        assertEquals(base, AccountUtil.getLXtreamEntry().getUrl());
        List<XtreamLoginInfo> saved = AccountUtil.getXtreamLoginInfoList();
        // After the login, Home (index 1) is current and Office (index 0) is not.
        assertEquals(0, saved.get(0).getStatus());
        assertEquals(1, saved.get(1).getStatus());
    }

    /** "No" does nothing; an account the panel refuses gives code_error and stays not current; "add" opens the login type screen. */
    @Test
    public void declinedAndRefused() throws Exception {
        saveAccounts();
        LoginListLXtreamActivity list = Robolectric.buildActivity(LoginListLXtreamActivity.class).setup().get();
        row(list, 1).performClick();
        Dialog reset = ShadowDialog.getLatestDialog();
        reset.findViewById(R.id.btn_no).performClick();
        assertFalse(reset.isShowing());

        // This makes Home current, so Office is not current when it is tried next.
        AccountUtil.setXtreamLoginInfoStatus(AccountUtil.getXtreamLoginInfoList().get(1));
        // A fresh screen is built so the rows show the changed statuses.
        list = Robolectric.buildActivity(LoginListLXtreamActivity.class).setup().get();
        row(list, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // Office's user is refused by the panel, so no entry is stored and Office's status stays
        // 0.
        waitToast(list.getString(R.string.code_error));
        assertNull(AccountUtil.getLXtreamEntry());
        assertEquals(0, AccountUtil.getXtreamLoginInfoList().get(0).getStatus());

        tap(list, R.id.layout_addUser);
        // The default of 0 makes a missing extra fail the check; the add button must pass 1.
        assertEquals(1, started(list, LoginTypeLXtreamActivity.class).getIntExtra("intent_login_type", 0));
    }

    /** Leaving the list mid-login drops the login and its loading dialog, which would hold the screen. */
    @Test
    public void leavingMidLoginClosesDialog() throws Exception {
        XtreamLoginInfo cabin = account("Cabin", "demo", "demo123", 0);
        // Pointing the account at this server keeps its login open when the lifecycle runs below.
        cabin.setUrl(silentServer());
        AccountUtil.addXtreamLoginInfo(cabin);
        ActivityController<LoginListLXtreamActivity> controller = Robolectric.buildActivity(LoginListLXtreamActivity.class).setup();
        row(controller.get(), 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        controller.pause().stop().restart().start().resume();
        assertFalse(loading.isShowing());
    }

    private void saveAccounts() {
        AccountUtil.addXtreamLoginInfo(account("Office", "expired", "expired123", 1));
        AccountUtil.addXtreamLoginInfo(account("Home", "demo", "demo123", 0));
    }

    private XtreamLoginInfo account(String name, String user, String pass, int status) {
        XtreamLoginInfo info = new XtreamLoginInfo();
        info.setAnyName(name);
        info.setUrl(base);
        info.setUserName(user);
        info.setPassWord(pass);
        // The expiry is stored as epoch seconds in a string: 10 days of 86400 seconds plus one
        // hour from now.
        info.setExpireDate(String.valueOf(System.currentTimeMillis() / 1000 + 10 * 86400 + 3600));
        info.setStatus(status);
        return info;
    }

    private static TextView row(LoginListLXtreamActivity list, int i) {
        // Each child of the list container is one TextView row, so rows are reached by index.
        return (TextView) list.drv_listUser.getChildAt(i);
    }
}
