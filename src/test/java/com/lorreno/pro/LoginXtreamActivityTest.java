/*
 * Drives the Xtream login screen, which takes a name, server, account and password and checks them
 * with the panel at base. A good login stores both the current entry and a saved account sharing
 * one expiry, then starts the channel download. Refused logins each give their own toast and store
 * nothing. The screen also shows a promo dialog on start, and its positive button opens a link.
 */
package com.lorreno.pro;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lorreno.pro.DB.LXtreamLoginEntry;
import com.lorreno.pro.DB.XtreamLoginInfo;
import com.lorreno.pro.Utils.AccountUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An Xtream login checked by the panel, and the English promo dialog that the screen shows. */
public class LoginXtreamActivityTest extends AppTest {

    @Test
    public void goodLoginStoresAccountAndOpensDownload() throws Exception {
        LoginXtreamActivity login = Robolectric.buildActivity(LoginXtreamActivity.class).setup().get();
        tap(login, R.id.statement_check);
        type(login, R.id.et_anyName, "Home");
        type(login, R.id.edit_server, base);
        type(login, R.id.edit_account, "demo");
        type(login, R.id.edit_pwd, "demo123");
        tap(login, R.id.btn_login);
        started(login, RequestNewChannelActivity.class);

        LXtreamLoginEntry entry = AccountUtil.getLXtreamEntry();
        assertEquals("xtream", entry.getType());
        assertEquals(base, entry.getUrl());
        assertEquals("demo", entry.getUserName());
        assertEquals("demo123", entry.getUserPwd());
        // The expiry is epoch seconds and must lie in the future.
        assertTrue(Long.parseLong(entry.getExpireDate()) > System.currentTimeMillis() / 1000);
        List<XtreamLoginInfo> accounts = AccountUtil.getXtreamLoginInfoList();
        assertEquals(1, accounts.size());
        assertEquals("Home", accounts.get(0).getAnyName());
        assertEquals(base, accounts.get(0).getUrl());
        // The saved account and the current entry carry the same expiry.
        assertEquals(entry.getExpireDate(), accounts.get(0).getExpireDate());
        assertEquals(1, accounts.get(0).getStatus());
    }

    /** Unticked statement, banned, expired, another status, no server, wrong password, unreachable server: each its message. */
    @Test
    public void refusedLogins() throws Exception {
        LoginXtreamActivity login = Robolectric.buildActivity(LoginXtreamActivity.class).setup().get();
        type(login, R.id.edit_server, base);
        // The box is unticked for the first tap, so only statent_alter is expected.
        type(login, R.id.edit_account, "banned");
        type(login, R.id.edit_pwd, "banned123");
        tap(login, R.id.btn_login);
        waitToast(login.getString(R.string.statent_alter));
        tap(login, R.id.statement_check);
        tap(login, R.id.btn_login);
        waitToast(login.getString(R.string.code_banned));
        type(login, R.id.edit_account, "expired");
        type(login, R.id.edit_pwd, "expired123");
        tap(login, R.id.btn_login);
        waitToast(login.getString(R.string.code_error));
        type(login, R.id.edit_account, "disabled");
        type(login, R.id.edit_pwd, "disabled123");
        tap(login, R.id.btn_login);
        // This status has no string resource of its own; the screen shows this literal text.
        waitToast("Login failed");
        // The progress bar must be hidden again after a refused login.
        assertEquals(View.GONE, login.findViewById(R.id.pb).getVisibility());
        // A server of one space counts as no server and gives the same hint_14 as the M3U screen.
        type(login, R.id.edit_server, " ");
        tap(login, R.id.btn_login);
        waitToast(login.getString(R.string.lxtream_login_m3u_hint_14));
        type(login, R.id.edit_server, base);
        type(login, R.id.edit_account, "demo");
        type(login, R.id.edit_pwd, "wrong");
        tap(login, R.id.btn_login);
        waitToast(login.getString(R.string.code_error));
        // Only the server and password change here, so the good demo account meets an unreachable
        // address.
        type(login, R.id.edit_server, "http://127.0.0.1:1");
        type(login, R.id.edit_pwd, "demo123");
        tap(login, R.id.btn_login);
        waitToast(login.getString(R.string.check_network));

        assertNull(AccountUtil.getLXtreamEntry());
        // None of the refusals may leave a current entry or a saved account.
        assertTrue(AccountUtil.getXtreamLoginInfoList().isEmpty());
        tap(login, R.id.change_login);
        started(login, LoginActivity.class);
    }

    /** Leaving the screen mid-login drops the login and its progress bar, which would hold every key. */
    @Test
    public void leavingMidLoginHidesProgress() throws Exception {
        ActivityController<LoginXtreamActivity> controller = Robolectric.buildActivity(LoginXtreamActivity.class).setup();
        LoginXtreamActivity login = controller.get();
        tap(login, R.id.statement_check);
        type(login, R.id.edit_server, silentServer());
        type(login, R.id.edit_account, "demo");
        type(login, R.id.edit_pwd, "demo123");
        tap(login, R.id.btn_login);
        assertEquals(View.VISIBLE, login.findViewById(R.id.pb).getVisibility());
        controller.pause().stop().restart().start().resume();
        assertEquals(View.GONE, login.findViewById(R.id.pb).getVisibility());
    }

    @Test
    public void englishPromoOpensItsLink() throws Exception {
        LoginXtreamActivity login = Robolectric.buildActivity(LoginXtreamActivity.class).setup().get();
        // The promo dialog is already showing once setup() returns.
        AlertDialog promo = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(promo.isShowing());
        assertEquals("Hello my friend", shadowOf(promo).getTitle().toString());
        promo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the button's work run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent link = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://t.me/example_channel", link.getDataString());
    }
}
