/*
 * Launches IntroActivity, along with BridgeActivity and WelcomeActivity, against the site server
 * and follows the start-up flow: topic subscription and token save, the notice taken from the
 * save-token reply, the store-version check with its update dialog, the two logo animations and
 * the hand-off to MainActivity with or without a deep link. launch starts IntroActivity on a copy
 * of the given intent, and next waits for the intent of the next screen. The failure cases, a
 * broken reply and a server that is down, must still reach MainActivity without showing a dialog.
 */
package net.melrorix.shlapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Map;

import net.melrorix.shlapp.common.CallBackAnimationDrawable;
import net.melrorix.shlapp.common.CommonUtil;
import net.melrorix.shlapp.network.URLs;
import net.melrorix.shlapp.ui.activity.BridgeActivity;
import net.melrorix.shlapp.ui.activity.MainActivity;
import net.melrorix.shlapp.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends SiteTestBase {
    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    private static Activity launch(Intent intent) {
        // The intent is copied because LAUNCHER is a shared static constant.
        return Robolectric.buildActivity(IntroActivity.class, new Intent(intent)).setup().get();
    }

    private static Intent next(Activity from) {
        // A one-element array lets the lambda pass out the intent it found.
        Intent[] next = new Intent[1];
        waitFor("next screen", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String appVersion() {
        return CommonUtil.getVersionName(RuntimeEnvironment.getApplication());
    }

    private static AlertDialog updateDialog() {
        waitFor("update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void launcherSavesTokenKeepsNoticeAndAnimatesToMain() {
        // A store version equal to the app's means no update dialog, as the last check confirms.
        site.setStoreVersion(appVersion());
        site.setNotice("<p>Pool closed today</p>");
        Activity intro = launch(LAUNCHER);
        View logo1 = intro.findViewById(R.id.logo1), logo2 = intro.findViewById(R.id.logo2), over = intro.findViewById(R.id.overView);
        assertTrue(FirebaseMessaging.subscribedTopics().contains("MelrorixHotels"));
        waitFor("token saved", () -> site.savedTokens().size() == 1);
        Map<String, String> form = site.savedTokens().get(0);
        // The token sent to the site is the one kept in preferences as registrationToken.
        assertEquals(PreferenceManager.getDefaultSharedPreferences(intro).getString("registrationToken", null), form.get("tokenKey"));
        assertTrue(form.get("tokenKey").length() > 0);
        assertEquals(CommonUtil.getLanguage(), form.get("osLang"));
        assertEquals("AOS", form.get("osType"));
        // logo2 stays invisible until the first animation is running and reaches its end.
        waitFor("logo1 running", () -> logo1.getBackground() instanceof CallBackAnimationDrawable);
        assertEquals("<p>Pool closed today</p>", MelrorixHotelsApp.instance().getNoticeContent());
        assertEquals(View.INVISIBLE, logo2.getVisibility());
        waitFor("logo2 shown", () -> logo2.getVisibility() == View.VISIBLE);
        assertEquals(0xff3b2c2c, ((ColorDrawable) over.getBackground()).getColor());
        assertTrue(((AnimationDrawable) logo2.getBackground()).isRunning());
        // No next screen is started before the animations are done.
        assertNull(shadowOf(intro).getNextStartedActivity());
        Intent main = next(intro);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(main.hasExtra("link"));
        assertTrue(intro.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        // The token is saved once per launch, not once per animation step.
        assertEquals(1, site.savedTokens().size());
    }

    @Test
    public void newerStoreVersionAsksForUpdate() {
        // Appending ".1" makes the store version newer than the app's.
        site.setStoreVersion(appVersion() + ".1");
        site.setNotice("kept");
        site.setFcUpdateYn("Y");
        Activity intro = launch(LAUNCHER);
        AlertDialog dialog = updateDialog();
        assertEquals("kept", MelrorixHotelsApp.instance().getNoticeContent());
        assertEquals(intro.getString(R.string.updateBtn), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // With fcUpdateYn "Y" only the update button is offered, and it opens the Play Store page
        // for this package.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        Intent store = next(intro);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("play.google.com", store.getData().getHost());
        assertEquals(intro.getPackageName(), store.getData().getQueryParameter("id"));
        assertTrue(intro.isFinishing());

        site.setFcUpdateYn("N");
        // Versions 1.9.0 against 1.10.0 still raise the dialog, so the versions are compared
        // number by number: text order would put 1.10.0 first.
        shadowOf(intro.getPackageManager()).getInternalMutablePackageInfo(intro.getPackageName()).versionName = "1.9.0";
        site.setStoreVersion("1.10.0");
        Activity again = launch(LAUNCHER);
        dialog = updateDialog();
        assertEquals(intro.getString(R.string.nextClose), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // With fcUpdateYn "N" the negative button lets the user skip the update and go on to
        // MainActivity.
        assertTrue(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick());
        assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void startWithoutUsableReplyStillReachesMain() throws Exception {
        site.setNotice("not kept");
        site.setSaveTokenReplyBroken(true);
        Activity intro = launch(LAUNCHER);
        assertEquals(MainActivity.class.getName(), next(intro).getComponent().getClassName());
        assertEquals(1, site.savedTokens().size());
        // A broken reply clears the notice to "" rather than keeping the sent text.
        assertEquals("", MelrorixHotelsApp.instance().getNoticeContent());

        site.down();
        Activity offline = launch(LAUNCHER);
        assertEquals(MainActivity.class.getName(), next(offline).getComponent().getClassName());
        assertTrue(offline.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void deepLinkReachesMainAndLoadsAfterMainPage() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("initialEntry", true).commit();
        String link = URLs.URL + "/mbl/offer/view.do?id=7&lang=en";
        // The target URL travels encoded in the link parameter of the app's own scheme.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(URLs.URL_SCHEME + "://open?link=" + Uri.encode(link)));
        Activity bridge = Robolectric.buildActivity(BridgeActivity.class, view).setup().get();
        Intent toIntro = next(bridge);
        assertTrue(bridge.isFinishing());
        assertEquals(IntroActivity.class.getName(), toIntro.getComponent().getClassName());
        // BridgeActivity passes the link to IntroActivity as an extra, and Intro passes it on to
        // MainActivity the same way.
        assertEquals(link, toIntro.getStringExtra("link"));
        Intent toMain = next(launch(toIntro));
        assertEquals(link, toMain.getStringExtra("link"));

        MainActivity main = startMain(toMain);
        WebView web = main.findViewById(R.id.webView);
        // The link is not loaded at start; it only follows once the main page has finished.
        assertNotEquals(link, last(web));
        shadowOf(web).pushEntryToHistory(URLs.URL_MAIN);
        shadowOf(web).getWebViewClient().onPageFinished(web, URLs.URL_MAIN);
        assertEquals(link, last(web));
    }

    @Test
    public void welcomeOkCloses() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertFalse(welcome.isFinishing());
        // The OK button alone finishes the welcome screen.
        assertTrue(welcome.findViewById(R.id.btnWelcomeOk).performClick());
        assertTrue(welcome.isFinishing());
    }
}
