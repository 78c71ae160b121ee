/*
 * Helpers that drive the app under Robolectric the way a device would. newProcess resets static
 * state left by earlier tests in the same JVM and starts a fresh ShopServer, so each test calls it
 * first and stops the returned server itself. logIn and launch then go through the app's own login
 * call and launcher, and open builds any further screen from an Intent. Almost every asynchronous
 * check goes through waitFor, which drains the main looper and then polls a condition, so work
 * that background threads post back to the main thread gets to run. find, texts and collect walk
 * view trees depth first to locate widgets and read what a screen shows.
 */
package com.taobao.meipingmi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.taobao.meipingmi.activity.MainActivity;
import com.taobao.meipingmi.activity.WelcomeActivity;
import com.taobao.meipingmi.protocollogin.LoginProtocol;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.SpUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app as its host does: the shop stand-in, then the launcher and the screens it opens. */
public final class AppRun {
    private AppRun() {
    }

    /**
     * A new process: the shop stand-in started, the app's per-process caches empty, and no picture
     * loader or local receivers of earlier runs.
     */
    public static ShopServer newProcess() throws Exception {
        // fragmentCache is private, so it is reached by class name and reflection. Clearing it
        // makes FragmentFactory.getFragment build new fragments instead of returning ones cached
        // during an earlier test.
        Field cache = Class.forName("com.taobao.meipingmi.fragment.FragmentFactory").getDeclaredField("fragmentCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Picasso and LocalBroadcastManager keep process-wide instances in these static fields.
        // Nulling them lets the next use create a new instance instead of reusing the previous
        // test's one.
        for (Field f : new Field[]{Picasso.class.getDeclaredField("singleton"),
                LocalBroadcastManager.class.getDeclaredField("mInstance")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        BaseApplication.clearCookies();
        // These Constants fields are static, so they outlive a test. Resetting them starts every
        // test with no session id or token, edit mode off and no recorded order number.
        Constants.sessionId = null;
        Constants.userToken = null;
        Constants.isEditMode = false;
        Constants.hasUpdate = false;
        Constants.lastOrderNum = "";
        // The server starts only after all the resets above. The caller owns the returned server
        // and must stop it, which the tests do in tearDown or in a finally block.
        return ShopServer.start();
    }

    /** Logs in through the app's own login call (password login), as the login screen does. */
    public static void logIn(String phone, String password) throws Exception {
        // A false return means the login was refused. Throwing here names the phone number at
        // once, instead of letting a later wait time out with no reason.
        if (!new LoginProtocol(Constants.loginCheckUrl).login(phone, password, "", 2))
            throw new AssertionError("login refused for " + phone);
        // logIn returns only once the stored login flag reads true, so screens opened next find
        // the user logged in.
        waitFor("login state stored", () -> SpUtils.getBoolean(Constants.spKeyIsLogin));
    }

    /** Launches the manifest's launcher, lets it hand over, and returns the main screen. */
    public static MainActivity launch() throws Exception {
        // setup() takes the welcome screen through create, start, resume and visible. Its start of
        // the next screen is only recorded, not carried out, so the recorded Intent is read back
        // and opened here by hand.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = waitFor("the welcome screen hands over", () -> shadowOf(welcome).getNextStartedActivity());
        MainActivity main = open(MainActivity.class, next);
        return main;
    }

    /**
     * Builds the activity with the given Intent and runs it through setup(), so the returned
     * screen has already been created, resumed and made visible.
     */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** Releases a pull on the refresh widget: it calls its refresh listener, as at the end of a drag. */
    public static void pull(SwipeRefreshLayout swipe) throws Exception {
        // mListener is the listener registered through setOnRefreshListener, and calling it
        // directly skips the touch gesture. If no listener was set, f.get returns null and the
        // call throws NullPointerException.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
    }

    /** Runs the main looper until the value is there (non-null, non-false), for at most 15 s. */
    public static <T> T waitFor(String what, Callable<T> value) throws Exception {
        // The 15000 ms limit is measured on the wall clock. Idling the looper does not advance it.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // idle() runs everything already due on the main looper. Results that worker threads
            // posted back are therefore applied before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.call();
            // A Boolean result counts only when it is true. Any other non-null result, such as an
            // Intent once one has been started, is returned as it is.
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting: " + what);
            // The pause gives background threads time to progress between polls.
            Thread.sleep(20);
        }
    }

    /** The first view of the given type at or under v, depth first; null when there is none. */
    public static <T> T find(View v, Class<T> type) {
        // The root is tested before its children, so a match at v wins over any match inside it.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T r = find(((ViewGroup) v).getChildAt(i), type);
                if (r != null) return r;
            }
        return null;
    }

    /** The texts a person sees on the shown views under root, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Only v's own visibility is checked. An INVISIBLE or GONE view is skipped together with
        // its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out, so an empty TextView adds no entry and later indexes shift.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
