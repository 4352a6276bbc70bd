// The start runner: launches the app from its launcher against the site's stand-in and follows its own intents to MainActivity.
package net.melrorix.shlapp.site;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import net.melrorix.shlapp.IntroActivity;
import net.melrorix.shlapp.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RunApp {
    private final SiteServer site = new SiteServer();

    @After
    public void tearDown() throws Exception {
        site.shutdown();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        site.start();
        site.setStoreVersion("1.0.0");
        site.setNotice("Welcome to the stand-in site.");
        site.setUpClient();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity current = Robolectric.buildActivity(IntroActivity.class, launcher).setup().get();
        System.out.println("screen: " + current.getClass().getSimpleName());
        long end = System.currentTimeMillis() + 30000;
        while (!(current instanceof MainActivity) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null || next.getComponent() == null) continue;
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            current = Robolectric.buildActivity(type, next).setup().get();
            System.out.println("screen: " + type.getSimpleName());
        }
        System.out.println("site requests: " + site.requests());
        assertTrue("MainActivity not reached", current instanceof MainActivity);
    }
}
