package com.lorreno.pro;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorreno.pro.DB.LXtreamLoginEntry;
import com.lorreno.pro.Net.ApiManager;
import com.lorreno.pro.Utils.Config;
import com.lorreno.pro.Utils.SP;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in server on a free port of this machine, with the app's
 * settings pointed at it, and waits for work that ends on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static StandInServer server;
    protected String base;
    private ServerSocket silent;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new StandInServer(0, "stubs/server/data.json");
            server.start();
        }
        base = "http://127.0.0.1:" + server.getPort();
        Config.SERVER = base;
    }

    /** Runs what is left on the main looper, such as ButterKnife's re-enabling of clicks after a click. */
    @After
    public void idleMainLooper() throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        if (silent != null) {
            silent.close();
        }
    }

    /** The address of a server on this machine that takes connections and never answers, so requests stay in flight. */
    protected String silentServer() throws IOException {
        silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        return "http://127.0.0.1:" + silent.getLocalPort();
    }

    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Waits until the activity starts the given screen, then builds that screen from the intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    protected static Intent started(final Activity from, Class<?> cls) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertNotNull(started[0].getComponent());
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    protected static void waitToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Clicks a view of the screen, then idles the main looper (ButterKnife's clicks are debounced). */
    protected static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Stores the current code login as LoginActivity does. */
    protected static void codeLogin(String type, String code, String msg) {
        LXtreamLoginEntry entry = new LXtreamLoginEntry();
        entry.setType(type);
        entry.setCode(code);
        entry.setMsg(msg);
        SP.put("login server type select", new Gson().toJson(entry));
    }

    /** Stores a code login and runs the channel download until it opens home. */
    protected static void downloadCode(String type, String code) throws Exception {
        codeLogin(type, code, null);
        started(Robolectric.buildActivity(RequestNewChannelActivity.class).setup().get(), LXtreamActivity.class);
    }

    /** Stores an account of the stand-in Xtream panel as the current login. */
    protected void storeXtreamLogin(String user, String pass) {
        SP.put("login server type select", "{\"type\":\"xtream\",\"url\":\"" + base + "\",\"userName\":\""
                + user + "\",\"userPwd\":\"" + pass + "\"}");
    }

    /** Stores the demo account's live streams and live categories, as the channel download does. */
    protected void storeXtreamChannels() {
        ApiManager.getLiveChanX(base, "demo", "demo123", "get_live_streams").blockingFirst();
        ApiManager.getLiveCateagesX(base, "demo", "demo123", "get_live_categories").blockingFirst();
    }
}
