/*
 * Base for the Robolectric tests: before each test a new SiteServer is started and the client set
 * up for it, and after each test it is shut down, with tests reaching it through the site field.
 * The Pages shadow records every loadUrl so tests can see what the app asked the WebView to load.
 * waitFor alternates real sleeps, which give network threads time, with idling the main looper's
 * clock, which runs posted and delayed work. The remaining helpers read preferences, send a touch,
 * detect the queue dialog and start MainActivity once the queue has let it in.
 */
package net.melrorix.shlapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.melrorix.shlapp.site.SiteServer;
import net.melrorix.shlapp.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** Runs each test against a fresh stand-in of the site, reached through the https proxy setting. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SiteTestBase.Pages.class)
public abstract class SiteTestBase {
    /** Robolectric's WebView keeping every loadUrl; as on a device, javascript: calls leave the page's URL and history alone. */
    @Implements(WebView.class)
    public static class Pages extends ShadowWebView {
        /**
         * One list per WebView shadow, in call order.
         */
        final List<String> loads = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            loads.add(url);
            // The return comes before super.loadUrl, so getUrl and the history keep showing the
            // page.
            if (url.startsWith("javascript:")) return;
            super.loadUrl(url);
            pushEntryToHistory(url);
        }
    }

    protected static List<String> loads(WebView w) {
        return ((Pages) Shadow.extract(w)).loads;
    }

    /** The last loadUrl, javascript: calls included. */
    protected static String last(WebView w) {
        List<String> l = loads(w);
        // Returns null when nothing was loaded yet.
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    /** A link as a WebView on SDK 35 hands it to shouldOverrideUrlLoading. */
    protected static WebResourceRequest request(final String url, final boolean redirect) {
        // Always a main-frame GET with a user gesture and no headers; only the URL and the
        // redirect flag come from the caller.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return redirect; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    protected SiteServer site;

    @Before
    public void startSite() throws Exception {
        site = new SiteServer().start();
        // The client is set up only after the server has started.
        site.setUpClient();
    }

    @After
    public void stopSite() throws Exception {
        site.shutdown();
    }

    /** Lets background threads and the main looper (its clock too) run until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The 20-second limit is wall-clock time, not the looper's clock.
        long end = System.currentTimeMillis() + 20000;
        // A condition that already holds returns at once, without sleeping or idling.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Each round moves the main looper clock 50 ms ahead, so delayed posts, timers and
            // animations advance even though real time only moved 20 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    protected static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    protected static void tap(View v) {
        // A down and an up at (10, 10) 40 ms apart, which the view treats as a click.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    protected static boolean queueDialogShowing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof QuavifenDialog && dialog.isShowing()) return true;
        }
        return false;
    }

    /** MainActivity as started with this intent, after its start-up calls have come back. */
    protected MainActivity startMain(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // An enter count above 0 proves the queue check has run, so a dialog that is not shown yet
        // is not taken as admission.
        waitFor("queue to admit", () -> site.queue.getEnterCount() > 0 && !queueDialogShowing());
        return controller.get();
    }
}
