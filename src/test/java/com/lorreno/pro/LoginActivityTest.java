/*
 * Drives the code login screen under Robolectric. Each test builds LoginActivity, ticks the
 * statement box, enters a code and taps login. It then checks what AccountUtil stored, which
 * screen was started, the toast shown or the progress bar. Config.SERVER is a shared setting that
 * two tests repoint to change where the login request goes.
 */
package com.lorreno.pro;

import android.view.View;
import android.widget.EditText;

import com.lorreno.pro.DB.LXtreamLoginEntry;
import com.lorreno.pro.Utils.AccountUtil;
import com.lorreno.pro.Utils.Config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A code login stores the code server's answer and opens the channel download. */
public class LoginActivityTest extends AppTest {

    @Test
    public void goodCodeStoredAndDownloadOpened() throws Exception {
        // setup() runs the activity through create, start and resume, so its views exist and take
        // clicks.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Without the tick the screen shows statent_alter and sends nothing, as refusedCodes
        // checks first.
        tap(login, R.id.statement_check);
        ((EditText) login.findViewById(R.id.edit_code)).setText("100000000012");
        tap(login, R.id.btn_login);
        started(login, RequestNewChannelActivity.class);
        // The entry is read only after the download screen has started, so by then the login has
        // been stored.
        LXtreamLoginEntry entry = AccountUtil.getLXtreamEntry();
        assertEquals("001", entry.getType());
        assertEquals("100000000012", entry.getCode());
        assertEquals("Your code expires after 12 days", entry.getMsg());
    }

    /** Leaving the screen mid-login drops the login and its progress bar. */
    @Test
    public void leavingMidLoginHidesProgress() throws Exception {
        // With this server the request is still open when the lifecycle runs below.
        Config.SERVER = silentServer();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        tap(login, R.id.statement_check);
        ((EditText) login.findViewById(R.id.edit_code)).setText("100000000012");
        tap(login, R.id.btn_login);
        // A visible bar proves the login is still running before the screen is left.
        assertEquals(View.VISIBLE, login.findViewById(R.id.pb).getVisibility());
        // This walks the activity out to stopped and back to resumed; the pending login must be
        // dropped on the way.
        controller.pause().stop().restart().start().resume();
        assertEquals(View.GONE, login.findViewById(R.id.pb).getVisibility());
    }

    /** Unticked statement, empty, unknown and banned codes, no server: each its message; reset; change login. */
    @Test
    public void refusedCodes() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText code = login.findViewById(R.id.edit_code);
        code.setText("100000000012");
        // The statement box is still unticked here, so this tap stops at the statement check.
        tap(login, R.id.btn_login);
        waitToast(login.getString(R.string.statent_alter));
        // From here on the box stays ticked, so each later tap reaches the code checks.
        tap(login, R.id.statement_check);
        code.setText("");
        tap(login, R.id.btn_login);
        waitToast(login.getString(R.string.login_code_empty));
        code.setText("123456789012");
        tap(login, R.id.btn_login);
        waitToast(login.getString(R.string.code_error));
        code.setText("900000000000");
        tap(login, R.id.btn_login);
        waitToast(login.getString(R.string.code_banned));
        // The last code is sent again to an address the login cannot reach, and check_network is
        // the expected toast.
        Config.SERVER = "http://127.0.0.1:1";
        tap(login, R.id.btn_login);
        waitToast(login.getString(R.string.check_network));
        // None of the refused attempts may start a screen or store a login entry.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(AccountUtil.getLXtreamEntry());
        tap(login, R.id.btn_reset);
        assertEquals("", code.getText().toString());
        tap(login, R.id.change_login);
        started(login, LoginTypeLXtreamActivity.class);
    }
}
