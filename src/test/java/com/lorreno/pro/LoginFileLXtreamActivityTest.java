/*
 * Drives the M3U login screen. A name plus either a playlist URL or a playlist file is turned into
 * a panel login whose URL, user and password come from the playlist. The tests check the current
 * entry and the saved account list in AccountUtil, which assertLoggedIn reads together. Playlist
 * files are written to external storage by playlist(). They reach the screen either through the
 * real FilePickerActivity or through pick(), which stores the path in FilePickerManager and
 * replays the picker's result.
 */
package com.lorreno.pro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorreno.pro.DB.LXtreamLoginEntry;
import com.lorreno.pro.DB.XtreamLoginInfo;
import com.lorreno.pro.Utils.AccountUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import me.rosuh.filepicker.FilePickerActivity;
import me.rosuh.filepicker.config.FilePickerManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An M3U login by URL or by a picked playlist file, then the Xtream login; its hints. */
public class LoginFileLXtreamActivityTest extends AppTest {

    @Test
    public void loginByUrl() throws Exception {
        LoginFileLXtreamActivity m3u = Robolectric.buildActivity(LoginFileLXtreamActivity.class).setup().get();
        type(m3u, R.id.et_anyName, "Living room");
        // Selecting rb_url switches the screen to URL input; by default it expects a file, as the
        // hints test shows.
        tap(m3u, R.id.rb_url);
        // assertLoggedIn expects the username and password in this query as the entry's user and
        // password.
        String playlist = base + "/get.php?username=demo&password=demo123";
        type(m3u, R.id.et_m3uUrl, playlist);
        tap(m3u, R.id.btn_addUser);
        started(m3u, RequestNewChannelActivity.class);

        assertLoggedIn("Living room");
        assertEquals(playlist, AccountUtil.getXtreamLoginInfoList().get(0).getM3uUrl());
    }

    @Test
    public void loginByPickedFile() throws Exception {
        // The stream line base/demo/demo123/101 carries server, user and password in its path, and
        // these are the values assertLoggedIn expects.
        File file = new File(Environment.getExternalStorageDirectory(), "home.m3u");
        file.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(file);
        writer.write("#EXTM3U\n#EXTINF:-1,News\n" + base + "/demo/demo123/101\n");
        writer.close();
        // The saved demo account starts as not current (status 0) and expired as current (status
        // 1). The login must reuse the demo record rather than add a third.
        AccountUtil.addXtreamLoginInfo(saved("demo", 0));
        AccountUtil.addXtreamLoginInfo(saved("expired", 1));

        LoginFileLXtreamActivity m3u = Robolectric.buildActivity(LoginFileLXtreamActivity.class).setup().get();
        type(m3u, R.id.et_anyName, "Bedroom");
        tap(m3u, R.id.btn_filePath);
        // The intent that started the picker is reused to build it, so the picker gets the
        // screen's own request.
        Intent pick = started(m3u, FilePickerActivity.class);
        Activity picker = Robolectric.buildActivity(FilePickerActivity.class, pick).setup().get();
        // The picker's list is found by position, as the first child of its content view.
        ListView files = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < files.getCount(); i++) {
            // Rows are matched by their item value. Clicking the matching row is expected to
            // finish the picker with its result.
            if ("home.m3u".equals(files.getItemAtPosition(i))) {
                files.performItemClick(null, i, i);
            }
        }
        assertTrue(picker.isFinishing());
        // The picker's result is delivered to the M3U screen by hand, under the same intent that
        // started the picker.
        shadowOf(m3u).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(file.getPath(), ((TextView) m3u.findViewById(R.id.tv_filePath)).getText().toString());
        tap(m3u, R.id.btn_addUser);
        started(m3u, RequestNewChannelActivity.class);

        assertLoggedIn("Bedroom");
        // The saved demo account is replaced in place and made current; the other is no longer current.
        List<XtreamLoginInfo> accounts = AccountUtil.getXtreamLoginInfoList();
        assertEquals(2, accounts.size());
        assertEquals(file.getPath(), accounts.get(0).getFilePath());
        assertEquals(0, accounts.get(1).getStatus());
    }

    /** No name, no file, no URL, a playlist the panel refuses, a file without a link: each its hint, and no login; "list" opens the saved accounts. */
    @Test
    public void hints() throws Exception {
        LoginFileLXtreamActivity m3u = Robolectric.buildActivity(LoginFileLXtreamActivity.class).setup().get();
        // Each step below fixes the previous fault, so the next check in the screen is reached.
        tap(m3u, R.id.btn_addUser);
        waitToast(m3u.getString(R.string.lxtream_login_m3u_hint_12));
        type(m3u, R.id.et_anyName, "Kitchen");
        // A name but no file, in the default file mode, gives hint_13.
        tap(m3u, R.id.btn_addUser);
        waitToast(m3u.getString(R.string.lxtream_login_m3u_hint_13));
        tap(m3u, R.id.rb_url);
        tap(m3u, R.id.btn_addUser);
        waitToast(m3u.getString(R.string.lxtream_login_m3u_hint_14));
        // The panel refuses this password, which gives hint_11 and no login.
        type(m3u, R.id.et_m3uUrl, base + "/get.php?username=demo&password=wrong");
        tap(m3u, R.id.btn_addUser);
        waitToast(m3u.getString(R.string.lxtream_login_m3u_hint_11));
        tap(m3u, R.id.rb_file);
        // A file with no stream line gives the same hint_13 as no file at all.
        pick(m3u, playlist("none.m3u", "#EXTM3U\n#EXTINF:-1,News\n"));
        tap(m3u, R.id.btn_addUser);
        waitToast(m3u.getString(R.string.lxtream_login_m3u_hint_13));

        assertNull(AccountUtil.getLXtreamEntry());
        tap(m3u, R.id.btn_listUser);
        started(m3u, LoginListLXtreamActivity.class);
    }

    /** Leaving the screen mid-login drops the login and its loading dialog, which would hold the screen. */
    @Test
    public void leavingMidLoginClosesDialog() throws Exception {
        ActivityController<LoginFileLXtreamActivity> controller = Robolectric.buildActivity(LoginFileLXtreamActivity.class).setup();
        LoginFileLXtreamActivity m3u = controller.get();
        type(m3u, R.id.et_anyName, "Hall");
        pick(m3u, playlist("hall.m3u", silentServer() + "/demo/demo123/101\n"));
        tap(m3u, R.id.btn_addUser);
        // The latest dialog is the loading dialog that add-user just opened.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        controller.pause().stop().restart().start().resume();
        assertFalse(loading.isShowing());
    }

    /**
     * Writes text to a file of this name at the external storage root, creating the folder if
     * needed, and returns its path. FileWriter without append replaces any earlier content.
     */
    private static String playlist(String name, String text) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
        return file.getPath();
    }

    /** Hands the screen a file as the file picker does. */
    private static void pick(LoginFileLXtreamActivity m3u, String path) {
        tap(m3u, R.id.btn_filePath);
        // Taking the started intent removes it from the queue, so later started checks do not see
        // it.
        Intent pick = shadowOf(m3u).getNextStartedActivity();
        // The result below carries a null intent, so the path the screen shows has to come from
        // the list saved here.
        FilePickerManager.INSTANCE.saveData(Collections.singletonList(path));
        shadowOf(m3u).receiveResult(pick, Activity.RESULT_OK, null);
    }

    /**
     * Builds an account at base with no password. Its name, "Old", lets assertLoggedIn show that
     * the record was overwritten with the new name.
     */
    private XtreamLoginInfo saved(String user, int status) {
        XtreamLoginInfo info = new XtreamLoginInfo();
        info.setAnyName("Old");
        info.setUrl(base);
        info.setUserName(user);
        info.setStatus(status);
        return info;
    }

    /**
     * Checks the current entry and the first saved account together; status 1 marks the account as
     * current.
     */
    private void assertLoggedIn(String name) {
        LXtreamLoginEntry entry = AccountUtil.getLXtreamEntry();
        assertEquals(base, entry.getUrl());
        assertEquals("demo", entry.getUserName());
        assertEquals("demo123", entry.getUserPwd());
        XtreamLoginInfo info = AccountUtil.getXtreamLoginInfoList().get(0);
        assertEquals(name, info.getAnyName());
        assertEquals(base, info.getUrl());
        assertEquals(1, info.getStatus());
    }
}
