package net.melrorix.shlapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import net.melrorix.shlapp.site.SiteServer;
import net.melrorix.shlapp.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Runs each test against a fresh stand-in of the site, reached through the https proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class SiteTestBase {
    protected SiteServer site;

    @Before
    public void startSite() throws Exception {
        site = new SiteServer().start();
        site.setUpClient();
    }

    @After
    public void stopSite() throws Exception {
        site.shutdown();
    }

    /** Lets background threads and the main looper (its clock too) run until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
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
        waitFor("queue to admit", () -> site.queue.getEnterCount() > 0 && !queueDialogShowing());
        return controller.get();
    }
}
