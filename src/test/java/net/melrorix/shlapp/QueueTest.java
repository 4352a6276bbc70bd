/*
 * Starts MainActivity against the site server's queue endpoint and checks the QuavifenDialog
 * waiting room: counts ahead and behind, estimated wait, countdown, progress, the running message,
 * admission, the stop button, a block and an unreachable queue. Before each test a returning user
 * and notice content are set, so every test can also check that the notice AlertDialog appears
 * only once the queue lets the user through and the main page has finished. After each test the
 * queue session is ended and the three UI limits on the shared default Property are reset to 0,
 * since that instance would otherwise carry them into the next test.
 */
package net.melrorix.shlapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quavifen.api.Property;
import com.quavifen.api.Quavifen;

import net.melrorix.shlapp.network.URLs;
import net.melrorix.shlapp.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class QueueTest extends SiteTestBase {
    /**
     * The ids under which the site server's queue holds its waiting counts.
     */
    private static final String SID = "service_1", AID = URLs.QUAVIFEN_ACTION_ID;
    private MainActivity main;
    private Dialog dialog;

    @Before
    public void returningUserWithNotice() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("initialEntry", true).commit();
        MelrorixHotelsApp.instance().setNoticeContent("<p>Spa closed</p>");
    }

    @After
    public void endQueue() {
        Quavifen.END();
        Property p = Property.getDefaultInstance();
        p.setUiWaitCountLimit(0);
        p.setUiWaitTimeLimit(0);
        p.setUiNextCountLimit(0);
    }

    private void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Keeps the last QuavifenDialog among all dialogs shown so far, and fails at once if none
        // is showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof QuavifenDialog) dialog = d;
        assertTrue(dialog.isShowing());
    }

    private String text(int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private int ahead() {
        // Reads the first word of the count line, e.g. "3 people ahead of you, 0 behind you" gives
        // 3.
        return Integer.parseInt(text(R.id.txtQuavifenWaitCount).split(" ")[0]);
    }

    private void waitShown() {
        waitFor("waiting room shown", () -> dialog.findViewById(R.id.loQuavifenMain).getVisibility() == View.VISIBLE);
    }

    private void mainPageFinished() {
        WebView web = main.findViewById(R.id.webView);
        // The URL is pushed into history first so getUrl already reports the main page when
        // onPageFinished runs.
        shadowOf(web).pushEntryToHistory(URLs.URL_MAIN);
        shadowOf(web).getWebViewClient().onPageFinished(web, URLs.URL_MAIN);
    }

    private static boolean noticeShown() {
        return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void waitingRoomShowsProgressThenAdmitsAndNoticeFollows() {
        // Three ahead and one admitted per second, so the wait in seconds equals the count ahead.
        site.queue.setWaiting(SID, AID, 3);
        site.queue.setTps(1);
        start();
        waitShown();
        ProgressBar progress = dialog.findViewById(R.id.pgbQuavifenWaitPercent);
        int ahead = ahead(), shown = progress.getProgress();
        String dots = text(R.id.txtQuavifenMessageRunning);
        assertTrue(ahead > 0 && ahead <= 3);
        assertEquals(ahead + " people ahead of you, 0 behind you", text(R.id.txtQuavifenWaitCount));
        assertEquals("Estimated wait: " + ahead + " seconds", text(R.id.txtQuavifenWaitTime));
        // With ahead at most 3, the countdown is "00:00:0" plus that count, e.g. 2 gives 00:00:02.
        assertEquals("00:00:0" + ahead, text(R.id.hour) + ":" + text(R.id.minute) + ":" + text(R.id.seconds));
        // Progress is the share already admitted, using integer division: ahead 2 gives 100 * 1 /
        // 3 = 33.
        assertEquals(100 * (3 - ahead) / 3, shown);
        mainPageFinished();
        // The main page has finished, yet the notice stays back while the user is still waiting.
        assertFalse(noticeShown());
        waitFor("next update", () -> ahead() < ahead);
        assertTrue(progress.getProgress() > shown);
        // The running message changes between updates as well as the numbers.
        assertNotEquals(dots, text(R.id.txtQuavifenMessageRunning));
        assertFalse(noticeShown());
        waitFor("admitted", () -> !dialog.isShowing());
        // Admission ends the queue session exactly once, and only then does the notice appear.
        waitFor("queue ended", () -> site.queue.getLeaveCount() == 1);
        assertTrue(noticeShown());
    }

    @Test
    public void uiLimitsCapShownCountsAndTime() {
        // The limits cap what is shown rather than the real queue: 5 ahead shows as 2 and the wait
        // shows as 3 seconds.
        Property.getDefaultInstance().setUiWaitCountLimit(2);
        Property.getDefaultInstance().setUiWaitTimeLimit(3);
        Property.getDefaultInstance().setUiNextCountLimit(1);
        site.queue.setWaiting(SID, AID, 5);
        start();
        waitShown();
        assertEquals("2 people ahead of you, 0 behind you", text(R.id.txtQuavifenWaitCount));
        assertEquals("Estimated wait: 3 seconds", text(R.id.txtQuavifenWaitTime));
        assertEquals("03", text(R.id.seconds));
        // Four more join behind, but the next-count limit of 1 caps the behind figure at 1.
        site.queue.addWaiting(SID, AID, 4);
        waitFor("people behind", () -> text(R.id.txtQuavifenWaitCount).endsWith("1 behind you"));
        assertEquals("2 people ahead of you, 1 behind you", text(R.id.txtQuavifenWaitCount));
    }

    @Test
    public void stopButtonEndsTheWait() throws Exception {
        site.queue.setWaiting(SID, AID, 3);
        start();
        waitShown();
        assertTrue(dialog.findViewById(R.id.btnQuavifenStop).performClick());
        // Stopping both closes the dialog and ends the session.
        waitFor("stopped", () -> !dialog.isShowing() && site.queue.getLeaveCount() == 1);
        int checks = site.queue.getCheckCount();
        // An unchanged check count after 1.5 seconds shows that polling stopped along with the
        // dialog.
        Thread.sleep(1500);
        assertEquals(checks, site.queue.getCheckCount());
    }

    @Test
    public void blockedKeepsTheDialog() {
        site.queue.setWaiting(SID, AID, 3);
        start();
        waitShown();
        mainPageFinished();
        // A block ends the session but keeps the dialog open with its last count, and the notice
        // never appears.
        site.queue.block(SID);
        waitFor("queue ended on block", () -> site.queue.getLeaveCount() == 1);
        assertTrue(dialog.isShowing());
        assertFalse(noticeShown());
        assertEquals("3 people ahead of you, 0 behind you", text(R.id.txtQuavifenWaitCount));
    }

    @Test
    public void unreachableQueueLetsTheAppGoOn() {
        site.queue.setDown(true);
        start();
        waitFor("dialog closed", () -> !dialog.isShowing());
        // Two enter requests mean one retry before the app gives up on the queue and carries on.
        assertEquals(2, site.requests().stream().filter(r -> r.contains("/queue/enter")).count());
        mainPageFinished();
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_container).getVisibility());
        assertTrue(noticeShown());
    }
}
