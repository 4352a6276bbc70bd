/*
 * Robolectric tests that drive MainActivity's web shell by hand. The shadow WebView loads nothing,
 * so the helpers call the activity's installed WebViewClient and WebChromeClient directly and then
 * check what the activity did: the URLs it loaded, the intents it started, its dialogs, toasts,
 * preferences and cookies. start() must run first in each test, because every other instance
 * helper reads the main and web fields it sets. started() takes intents off the shadow activity's
 * queue, so the assertions consume them in the order the activity started them.
 */
package net.melrorix.shlapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.melrorix.shlapp.db.DataBase;
import net.melrorix.shlapp.network.JavaScriptInterface;
import net.melrorix.shlapp.network.URLs;
import net.melrorix.shlapp.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class WebShellTest extends SiteTestBase {
    /** Outside the site, though its query names the site's host. */
    private static final String FOREIGN = "https://www.outside.example/go?to=" + URLs.URL_MYPAGE;
    /**
     * Set by start(); null until it runs.
     */
    private MainActivity main;
    private WebView web;

    /**
     * Looks the page WebView up by id after launch, so it is the instance the activity installed
     * its clients on.
     */
    private void start(Intent intent) {
        main = startMain(intent);
        web = main.findViewById(R.id.webView);
    }

    /**
     * Robolectric's shadow hands back the client the activity passed to setWebViewClient, so
     * calling its callbacks here runs the activity's own code.
     */
    private static WebViewClient client(WebView w) {
        return shadowOf(w).getWebViewClient();
    }

    /**
     * The shadow WebView fires no page events, so the load is recorded first and then the start
     * and finish callbacks are played in the order a real load gives them, with no favicon.
     */
    private void page(String url) {
        web.loadUrl(url);
        client(web).onPageStarted(web, url, null);
        client(web).onPageFinished(web, url);
    }

    /**
     * True means the client took the URL itself (another load, an intent or an in-app action);
     * false means the WebView should load it. The redirect flag is handed to request() unchanged.
     */
    private static boolean go(WebView w, final String url, final boolean redirect) {
        return client(w).shouldOverrideUrlLoading(w, request(url, redirect));
    }

    /**
     * Each call removes the intent it returns, so a second call gives the next one, and null once
     * none are left (as checked after a denied call permission).
     */
    private Intent started() {
        return shadowOf(main).getNextStartedActivity();
    }

    private void assertView(String url) {
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    /** The user's answer to the system's permission request, delivered as the system delivers it. */
    private void answer(String[] permissions, int result) {
        Intent request = started();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        // receiveResult hands the result back against the same request intent, which is how the
        // activity's permission callback is reached.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }

    private static void session(String id) {
        // The routing tests change this cookie between links and expect the client to notice the
        // change.
        CookieManager.getInstance().setCookie(URLs.URL, "HSHMEMBER_JSESSIONID=" + id);
    }

    /** The message of the alert dialog shown last, null when none shows. */
    private static String alert() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Other dialog types and dismissed alerts both give null, so a test can tell that an alert
        // closed or never came.
        if (!(d instanceof AlertDialog) || !d.isShowing()) return null;
        // android.R.id.message is the TextView in which AlertDialog shows its message.
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs what the click posted to the main looper, so the dialog's callbacks have finished
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int id) {
        tap(main.findViewById(id));
    }

    private boolean menuOpen() {
        // The tests treat weight 1f as closed and any other weight as open.
        return ((LinearLayout.LayoutParams) main.findViewById(R.id.appTotalMenuR).getLayoutParams()).weight != 1f;
    }

    private int visibility(int id) {
        return main.findViewById(id).getVisibility();
    }

    /**
     * Builds the Message the framework sends for window.open: a WebViewTransport as its obj, with
     * a user gesture and no dialog flag. The chrome client must accept it and put its new WebView
     * in the transport.
     */
    private WebView openWindow() {
        WebView.WebViewTransport transport = web.new WebViewTransport();
        Message msg = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        assertTrue(shadowOf(web).getWebChromeClient().onCreateWindow(web, false, true, msg));
        return transport.getWebView();
    }

    private boolean back() {
        // Calls onKeyDown directly; true means the activity consumed the key.
        return main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void linksRouteBySiteSessionAndScheme() {
        start(new Intent());
        session("abc");
        page(URLs.URL_MAIN);
        // The session cookie is the same one seen when the last page finished, so the link stays
        // with the WebView.
        assertFalse("same session: the WebView loads it", go(web, URLs.URL_MYPAGE, false));
        // With the redirect flag set, the client is expected to take the URL and load it itself.
        assertTrue(go(web, URLs.URL_COUPON, true));
        assertEquals(URLs.URL_COUPON, last(web));
        session("def");
        // The cookie changed since the last page, so the client overrides the link and sends the
        // WebView to the main page.
        assertTrue(go(web, URLs.URL_MYPAGE, false));
        assertEquals("new session: home again", URLs.URL_MAIN, last(web));
        page(URLs.URL_LOGOUT);
        session("ghi");
        // After the logout page, only the first link under a new session passes; the next one is
        // sent home again.
        assertFalse("after logout the new session passes once", go(web, URLs.URL_MYPAGE, false));
        assertTrue(go(web, URLs.URL_MYPAGE, false));
        assertEquals(URLs.URL_MAIN, last(web));

        assertTrue(go(web, URLs.URL_MARKET, false));
        assertView(URLs.URL_MARKET);
        assertTrue(go(web, FOREIGN, false));
        assertView(FOREIGN);
        // A download link is expected to open a viewer intent whose data carries the original URL
        // in its "url" query parameter.
        String doc = URLs.URL + "/contents/download.do?fileSn=7&fileNm=menu.pdf";
        assertTrue(go(web, doc, false));
        Intent viewer = started();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(doc, viewer.getData().getQueryParameter("url"));

        String[] call = {Manifest.permission.CALL_PHONE};
        assertTrue(go(web, "tel:0212345678", false));
        // Request code 2 is what the activity is expected to use for CALL_PHONE.
        assertEquals(2, shadowOf(main).getLastRequestedPermission().requestCode);
        // Granting in the shadow first makes the permission check agree with the result delivered
        // next; the denial below does the same for the other branch.
        shadowOf(main.getApplication()).grantPermissions(call);
        answer(call, PackageManager.PERMISSION_GRANTED);
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0212345678", dial.getDataString());
        shadowOf(main.getApplication()).denyPermissions(call);
        assertTrue(go(web, "tel:0212345678", false));
        answer(call, PackageManager.PERMISSION_DENIED);
        assertNull(started());
        assertEquals(main.getString(R.string.msg_phone_cancel), alert());

        tap(R.id.mainViewMenu);
        assertTrue(menuOpen());
        // The app scheme's totalMenuClose action also works from the page WebView, not only from
        // the menu.
        assertTrue(go(web, "shlapp175804://totalMenuClose", false));
        assertFalse(menuOpen());
    }

    @Test
    public void mainPageFirstAndLaterEntries() {
        // The link extra does not change the first load, which is still the main page; the link
        // waits for a later entry.
        start(new Intent().putExtra("link", URLs.URL_MYPAGE));
        assertEquals(URLs.URL_MAIN, shadowOf(web).getLastLoadedUrl());
        // On start of the main page the native screen shows, the WebView hides and getMainData is
        // called.
        client(web).onPageStarted(web, URLs.URL_MAIN, null);
        assertEquals(View.VISIBLE, visibility(R.id.main_container));
        assertEquals(View.INVISIBLE, web.getVisibility());
        assertEquals("javascript:getMainData()", last(web));
        // On finish the page gets getMainImage and an openPopup call, the WebView shows again, and
        // the pending link is still not loaded on this first entry.
        client(web).onPageFinished(web, URLs.URL_MAIN);
        assertTrue(loads(web).contains("javascript:getMainImage()"));
        assertTrue(last(web).contains("openPopup('popAccessCancel')"));
        assertEquals(View.VISIBLE, web.getVisibility());
        assertFalse(loads(web).contains(URLs.URL_MYPAGE));

        // Called the way the page's script would call it, before the second entry.
        new JavaScriptInterface(main).setLocationCancelInfo("Y");
        web.loadUrl(URLs.URL_MAIN_OLD);
        client(web).onPageStarted(web, URLs.URL_MAIN_OLD, null);
        // Starting the old index makes the client load the main page instead.
        assertEquals("old index goes to the main page", URLs.URL_MAIN, web.getUrl());
        client(web).onPageFinished(web, URLs.URL_MAIN);
        assertEquals(View.VISIBLE, visibility(R.id.main_container));
        assertEquals("later entry: the pending link", URLs.URL_MYPAGE, last(web));
        page(URLs.URL_MAIN);
        // A third entry does not load the pending link again: it appears exactly once.
        assertEquals(1, Collections.frequency(loads(web), URLs.URL_MYPAGE));
    }

    @Test
    public void pagesGetTheirCallsAndColours() {
        start(new Intent());
        page(URLs.URL_LOGIN);
        List<String> l = loads(web);
        // On the login page getAppInfo comes second to last, followed by the script that unchecks
        // auto-login.
        assertTrue(l.get(l.size() - 2).startsWith("javascript:getAppInfo('"));
        assertTrue(last(web).contains("autoLoginYn.checked = false"));
        page(URLs.URL_SETTING);
        assertTrue(last(web).startsWith("javascript:getAppInfo('"));
        prefs().edit().putString("autoLogin", "Y").apply();
        page(URLs.URL_LOGOUT);
        // Finishing the logout page resets the stored auto-login flag to "N".
        assertEquals("N", prefs().getString("autoLogin", ""));

        page(URLs.URL_REGISTER);
        // With no user info stored, the register page shows nothing.
        assertNull("not logged in: no dialog", alert());
        // The setUserInfo action stores the token and flags from its query, after which the
        // register page shows the existJoin alert.
        assertTrue(go(web, "shlapp175804://setUserInfo?accessToken=t1&autoLoginYn=Y&resvYn=N", false));
        page(URLs.URL_REGISTER);
        assertEquals(main.getString(R.string.existJoin), alert());

        page(URLs.URL_STAY_MOBILE + "/index.do");
        assertEquals(main.getColor(R.color.colorStatusBarStay), main.getWindow().getStatusBarColor());
        page(URLs.URL_MONOGRAM + "/index.do");
        assertEquals(main.getColor(R.color.colorStatusBarMonogram), main.getWindow().getStatusBarColor());
        page(URLs.URL_BOOK);
        // For the book page the colour depends on the activity's own day or night check.
        assertEquals(main.getColor(main.isDay() ? R.color.colorWhite : R.color.colorNight), main.getWindow().getStatusBarColor());
        page(URLs.URL_MYPAGE);
        assertEquals(main.getColor(R.color.colorStatusBar), main.getWindow().getStatusBarColor());

        DataBase db = new DataBase(main).open(DataBase.WRITABLE);
        db.insert("P-old", "old", "Y");
        db.insert("P-new", "new", "N");
        db.close();
        // The row is backdated with raw SQL on the same database file, outside DataBase.
        SQLiteDatabase sql = SQLiteDatabase.openDatabase(main.getDatabasePath("MelrorixHotels.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // 40L keeps the product in long: 40·24·3600·1000 is 3,456,000,000 ms, past int's
        // 2,147,483,647. The date is 40 days back in the column's "yyyy.MM.dd" form, beyond the
        // 30-day limit checked below.
        String old = new SimpleDateFormat("yyyy.MM.dd").format(new Date(System.currentTimeMillis() - 40L * 24 * 3600 * 1000));
        sql.execSQL("UPDATE push SET date = ? WHERE pushSn = ?", new Object[]{old, "P-old"});
        sql.close();
        page(URLs.URL_ALRIM_LIST);
        // The alert list is handed to the page as one getList call, expected to hold the newer row
        // and to have lost the older one.
        assertTrue(last(web).startsWith("javascript:getList('"));
        assertTrue(last(web).contains("P-new"));
        assertFalse("rows older than 30 days are gone", last(web).contains("P-old"));
    }

    @Test
    public void notTodayPopupsSetDoneCookies() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        prefs().edit().putString("srncookie2", "[{\"key\":\"popOld\",\"value\":\"2000-01-01\"}]").apply();
        start(new Intent());
        // An entry dated 2000-01-01 is dropped when the activity starts, leaving an empty JSON
        // array.
        assertEquals("[]", prefs().getString("srncookie2", ""));
        go(web, "shlapp175804://SRncookie?cookieName=popA", false);
        go(web, "shlapp175804://SRncookie?cookieName=popB", false);
        // A repeated name adds no second entry; the list keeps first-seen order, each dated today.
        go(web, "shlapp175804://SRncookie?cookieName=popA", false);
        assertEquals("[{\"key\":\"popA\",\"value\":\"" + today + "\"},{\"key\":\"popB\",\"value\":\"" + today + "\"}]",
                prefs().getString("srncookie2", ""));
        // Routing a site URL is expected to set a name=done cookie for each stored popup; the
        // return value is not checked here.
        go(web, URLs.URL_RESERVATION, false);
        String cookies = CookieManager.getInstance().getCookie(URLs.URL_RESERVATION);
        assertTrue(cookies, cookies.contains("popA=done") && cookies.contains("popB=done") && !cookies.contains("popOld"));
    }

    @Test
    public void totalMenuRoutesLinksAndAnswersDialogs() {
        start(new Intent());
        WebView menu = main.findViewById(R.id.appTotalMenu);
        tap(R.id.mainViewMenu);
        assertTrue(menuOpen());
        // A site link from the menu loads in the page WebView, makes it visible, resets the menu
        // to its own page and closes the menu.
        assertTrue(go(menu, URLs.URL_RESERVATION, false));
        assertEquals(URLs.URL_RESERVATION, last(web));
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(URLs.URL_TOTAL_MENU, last(menu));
        assertFalse(menuOpen());

        tap(R.id.mainViewMenu);
        // Hiding the native screen first shows that the index link brings it back while the page
        // WebView keeps its last URL.
        main.findViewById(R.id.main_container).setVisibility(View.INVISIBLE);
        assertTrue(go(menu, URLs.URL_MAIN_OLD, false));
        assertEquals("index: the native screen", View.VISIBLE, visibility(R.id.main_container));
        assertEquals(URLs.URL_RESERVATION, last(web));
        assertFalse(menuOpen());

        assertTrue(go(menu, URLs.URL_MARKET, false));
        assertView(URLs.URL_MARKET);
        assertTrue(go(menu, FOREIGN, false));
        assertView(FOREIGN);
        assertTrue(go(menu, "intent://open#Intent;scheme=melrorixapp;package=net.melrorix.other;end", false));
        // An intent URL naming a package is expected to open that package's store page.
        assertView("market://details?id=net.melrorix.other");
        tap(R.id.mainViewMenu);
        assertTrue(go(menu, "shlapp175804://totalMenuClose", false));
        assertFalse(menuOpen());
        tap(R.id.mainViewMenu);
        // A close request from the menu's script also closes the menu.
        shadowOf(menu).getWebChromeClient().onCloseWindow(menu);
        assertFalse(menuOpen());

        // Both WebViews are expected to turn script alerts and confirms into AlertDialogs: the
        // positive button confirms with true, the negative one cancels.
        for (WebView w : new WebView[]{menu, web}) {
            WebChromeClient chrome = shadowOf(w).getWebChromeClient();
            // An array, so the anonymous receiver can write to it from inside.
            final Boolean[] answer = new Boolean[1];
            JsResult.ResultReceiver receiver = new JsResult.ResultReceiver() {
                public void onJsResultComplete(JsResult result) { answer[0] = result.getResult(); }
            };
            assertTrue(chrome.onJsAlert(w, URLs.URL, "alert!", new JsResult(receiver)));
            assertEquals("alert!", alert());
            press(AlertDialog.BUTTON_POSITIVE);
            assertEquals(Boolean.TRUE, answer[0]);
            answer[0] = null;
            JsResult confirm = new JsResult(receiver);
            assertTrue(chrome.onJsConfirm(w, URLs.URL, "sure?", confirm));
            assertEquals("sure?", alert());
            press(AlertDialog.BUTTON_NEGATIVE);
            assertTrue(shadowOf(confirm).wasCancelled());
            // The negative answer cancels the result without reaching the receiver.
            assertNull(answer[0]);
            assertTrue(chrome.onJsConfirm(w, URLs.URL, "sure?", new JsResult(receiver)));
            press(AlertDialog.BUTTON_POSITIVE);
            assertEquals(Boolean.TRUE, answer[0]);
        }
    }

    @Test
    public void popupWindowOpensRoutesAndCloses() {
        start(new Intent());
        ViewGroup container = main.findViewById(R.id.container);
        // The new window is expected to be appended as the container's last child and removed
        // again on close.
        int before = container.getChildCount();
        WebView popup = openWindow();
        assertNotNull(popup);
        assertEquals(before + 1, container.getChildCount());
        assertSame(popup, container.getChildAt(before));
        assertTrue(go(popup, URLs.URL_MARKET, false));
        assertView(URLs.URL_MARKET);
        // A link to the site itself stays in the popup window and starts no intent.
        assertFalse("own link stays in the window", go(popup, URLs.URL_COUPON, false));
        assertNull(started());
        shadowOf(popup).getWebChromeClient().onCloseWindow(popup);
        assertEquals(before, container.getChildCount());
    }

    @Test
    public void backKeyClosesLayersThenWarnsThenQuits() {
        start(new Intent());
        page(URLs.URL_MAIN);
        tap(R.id.mainViewMenu);
        // Back closes layers one press at a time: first the menu, then the popup window, then on a
        // non-main page one goBack.
        assertTrue(back());
        assertFalse(menuOpen());
        ViewGroup container = main.findViewById(R.id.container);
        int before = container.getChildCount();
        openWindow();
        assertTrue(back());
        assertEquals(before, container.getChildCount());
        page(URLs.URL_MYPAGE);
        assertTrue(back());
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        page(URLs.URL_MAIN);
        int toasts = ShadowToast.shownToastCount();
        assertTrue(back());
        assertEquals(main.getString(R.string.msg_exit), ShadowToast.getTextOfLatestToast());
        // 2100 ms passes the 2 s window, so the next press is a first press again and shows a
        // second warning.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(back());
        assertEquals("after 2 s the first press warns again", toasts + 2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        // A cookie is set so that the empty cookie store after quitting shows it was cleared.
        session("abc");
        // A press inside the 2 s window finishes the activity and kills the process.
        assertTrue(back());
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(CookieManager.getInstance().hasCookies());
    }

    @Test
    public void loadErrorsShowDialogsAndQuit() {
        start(new Intent());
        final boolean[] cancelled = new boolean[1];
        // The handler only records cancel; the activity is expected to cancel the load and show
        // the SSL alert.
        client(web).onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void cancel() { cancelled[0] = true; }
        }, new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null));
        assertTrue(cancelled[0]);
        assertEquals(main.getString(R.string.msg_ssl_error), alert());

        // A lookup error is expected to blank the WebView and show the network alert; the app
        // quits only once that alert's button is pressed.
        client(web).onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", URLs.URL_MAIN);
        assertEquals("about:blank", last(web));
        assertEquals(main.getString(R.string.msg_network_error), alert());
        assertFalse(main.isFinishing());
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
