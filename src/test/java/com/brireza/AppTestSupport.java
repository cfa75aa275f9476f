/*
 * Shared Robolectric helpers: one lazily started backend server per process, and resets for
 * process-wide caches that would otherwise leak between tests. They also poll the main looper
 * until a condition holds and walk activity and dialog views to read their texts. follow and
 * returnResult build the next started activity the way a user would reach it, so a test can move
 * screen by screen. Most waits work by repeatedly idling the main looper, because replies arrive
 * on other threads and are posted there.
 */
package com.brireza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.LocalTrust;

import org.robolectric.Robolectric;

/** Shared by the tests and the start command: the backend stand-in, waiting for replies, reading screens. */
public final class AppTestSupport {

    /** The port the app's base URL string names. */
    public static final int PORT = 18443;

    /**
     * Static across every test in one JVM; accessed only through the synchronized server and
     * stopServer.
     */
    private static BackendServer server;

    private AppTestSupport() {
    }

    public static synchronized BackendServer server() {
        // LocalTrust.install runs once, before the first start; later calls return the running
        // server.
        if (server == null) {
            LocalTrust.install();
            server = BackendServer.start(PORT);
        }
        return server;
    }

    /** Stops the backend stand-in, so that the app's requests find nothing listening. */
    public static synchronized void stopServer() {
        if (server != null) {
            server.stop();
            // Cleared so the next server() call starts a fresh one.
            server = null;
        }
    }

    /**
     * Screens built by a test are never paused, so their push receivers stay in the process-wide
     * LocalBroadcastManager and would answer a later test's pushes with requests of their own user
     * (whose login then takes over the shared session cookie). This unregisters them all.
     */
    public static void unregisterReceivers() throws Exception {
        androidx.localbroadcastmanager.content.LocalBroadcastManager manager =
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        // mReceivers is LocalBroadcastManager's private map from receiver to its filters; it is
        // read reflectively because the manager offers no public list of registered receivers.
        java.lang.reflect.Field receivers = manager.getClass().getDeclaredField("mReceivers");
        receivers.setAccessible(true);
        // The keys are copied first because unregisterReceiver removes entries from that same map
        // during the loop.
        for (Object r : new ArrayList<>(((java.util.Map<?, ?>) receivers.get(manager)).keySet())) {
            manager.unregisterReceiver((android.content.BroadcastReceiver) r);
        }
    }

    /** FileProvider keeps the roots it read in a static cache, but each test has its own files directory. */
    public static void forgetFileProviderRoots() throws Exception {
        // The cache is static, so without clearing it a later test would resolve URIs against an
        // earlier test's directory.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Lets the requests a test left running finish within that test: their replies are posted to
     * the main looper, which the next test reuses.
     */
    public static void finishRequests() {
        // AsyncTask's shared pool; the wait ends when no task is running and none is queued, or
        // after 10 s.
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        waitUntil(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty(), 10000);
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static boolean waitUntil(BooleanSupplier condition, long millis) {
        // Wall-clock deadline; with millis 1500, the loop idles and checks roughly every 20 ms for
        // 1.5 s.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Idling runs every task already posted to the main looper, so replies delivered there
            // are handled before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // The short sleep gives network threads time to post their replies.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as not met.
                return false;
            }
        }
        // One last idle and check after the deadline, so a reply that arrived during the final
        // sleep still counts.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** The next activity the given one started, or null. */
    public static Intent nextStarted(Activity activity) {
        // Takes the intent off the shadow's queue, so each started activity is returned once.
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    /** Waits for the activity to start another one and builds that one (create, start, resume). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, long millis) {
        final Intent[] next = new Intent[1];
        // a system request without a component (a permission request) is no screen: skipped
        waitUntil(() -> (next[0] = nextStarted(from)) != null && next[0].getComponent() != null, millis);
        // null when the wait timed out.
        if (next[0] == null || next[0].getComponent() == null) {
            return null;
        }
        try {
            // Builds whatever activity class the intent names; an unknown class fails the test.
            Class<T> type = (Class<T>) Class.forName(next[0].getComponent().getClassName());
            return Robolectric.buildActivity(type, next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Builds the screen the activity started for its result (a service's screen) and hands that result back. */
    public static Activity returnResult(Activity from, long millis) {
        Activity screen = follow(from, millis);
        if (screen != null) {
            // Delivers the child screen's result code and intent to the parent's onActivityResult,
            // using the child's own intent as the request.
            shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        }
        return screen;
    }

    /** The texts of the visible text views, buttons and fields of an activity, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        // Starts from the decor view, so action bar and content texts are both collected.
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** The colour a switch's track has in the switch's state now; the switch draws a thumb and a track. */
    public static int trackColour(androidx.appcompat.widget.SwitchCompat s) {
        // Both drawables must exist, so the switch really draws a thumb and a track before the
        // colour is read.
        org.junit.Assert.assertNotNull(s.getThumbDrawable());
        org.junit.Assert.assertNotNull(s.getTrackDrawable());
        // Resolves the tint for the current drawable state, with 0 when the tint list has no entry
        // for it.
        return s.getTrackTintList().getColorForState(s.getDrawableState(), 0);
    }

    /** The texts of the latest dialog shown (empty when none). */
    public static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d != null && d.getWindow() != null) {
            collect(d.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE hides its whole subtree, so recursion stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are skipped, so a blank field adds nothing.
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        // Children are visited in index order, which gives depth-first layout order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
