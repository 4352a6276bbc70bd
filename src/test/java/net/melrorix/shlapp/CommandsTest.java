package net.melrorix.shlapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.melrorix.shlapp.common.CommonUtil;
import net.melrorix.shlapp.db.DataBase;
import net.melrorix.shlapp.network.URLs;
import net.melrorix.shlapp.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class CommandsTest extends SiteTestBase {
    private static final String STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    private static final String CALL = "android.permission.CALL_PHONE";
    private MainActivity main;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private WebView web(int id) {
        return main.findViewById(id);
    }

    private String last(int id) {
        return last(web(id));
    }

    /** The page of that WebView follows a shlapp175804:// link. */
    private void command(int id, String query) {
        WebView view = web(id);
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request("shlapp175804://" + query, false)));
        idle();
    }

    private void command(String query) {
        command(R.id.webView, query);
    }

    private static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    private String message() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }


    private static ShadowFingerprintManager fingerprints(int count) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        ShadowFingerprintManager fm = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fm.setIsHardwareDetected(true);
        fm.setDefaultFingerprints(count);
        return fm;
    }

    private static String ids(ShadowFingerprintManager fm, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) sb.append(i > 0 ? "," : "").append(fm.getFingerprintId(i));
        return sb.toString();
    }

    private void pageFinished(String url) {
        WebView view = web(R.id.webView);
        view.loadUrl(url);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        idle();
    }

    @Test
    public void appInfoAndUserInfoCommands() {
        prefs().edit().putString("accessToken", "tok").putString("registrationToken", "reg").apply();
        main = startMain(new Intent());
        SharedPreferences p = prefs();

        command("setAppInfo?pushSendYn=Y&autoLgnYn=N&authType=B");
        assertEquals("", p.getString("accessToken", null));
        assertEquals("N", p.getString("autoLogin", null));
        assertEquals("B", p.getString("authType", null));
        assertEquals("Y", p.getString("pushPermit", null));
        assertEquals("Y", p.getString("pushSendYn", null));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(main.getString(R.string.msg_push_ok)));
        assertTrue(last(R.id.webView).startsWith("javascript:getAppInfo('{\\u0022"));
        assertTrue(last(R.id.webView).contains("pushSendYn\\u0022:\\u0022Y"));

        command("setAppInfo?pushSendYn=N&autoLgnYn=Y&loginReset=Y");
        assertEquals(URLs.URL_LOGIN, last(R.id.webView));
        assertEquals("Y", p.getString("autoLogin", null));
        assertEquals("Y", p.getString("pushSendYn", null));

        String lang = CommonUtil.getLanguage();
        command("setUserInfo?accessToken=a1&bioLoginToken=b1&autoLoginYn=Y&authType=A&resvYn=Y");
        assertEquals("a1", p.getString("accessToken", null));
        assertEquals("b1", p.getString("bioLoginToken", null));
        assertEquals("Y", p.getString("autoLogin", null));
        assertEquals("A", p.getString("authType", null));
        assertEquals("javascript:goStep3('" + lang + "', 'reg', 'AOS')", last(R.id.webView));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.contains("accessToken=a1"));

        command("setUserInfo?accessToken=a2&autoLoginYn=N&resvYn=N&attendYn=Y&surveyMngSn=7");
        assertEquals("a2", p.getString("accessToken", null));
        assertEquals("b1", p.getString("bioLoginToken", null));
        assertEquals("N", p.getString("autoLogin", null));
        assertEquals("javascript:updateAppInfo('" + lang + "', 'reg', 'AOS', 'Y', '7')", last(R.id.webView));
    }

    @Test
    public void loginFailAndCacheCommandsClearLogin() {
        main = startMain(new Intent());
        SharedPreferences p = prefs();
        p.edit().putString("bioRegYn", "Y").putString("bioLoginToken", "b").putString("accessToken", "a")
                .putString("authType", "B").putString("autoLogin", "Y").apply();
        command("loginFail?url=/mbl/login.do");
        assertEquals("", p.getString("bioRegYn", null));
        assertEquals("", p.getString("bioLoginToken", null));
        assertEquals("", p.getString("accessToken", null));
        assertEquals("A", p.getString("authType", null));
        assertEquals("N", p.getString("autoLogin", null));
        assertEquals(View.GONE, main.findViewById(R.id.delayView).getVisibility());
        assertEquals(URLs.URL + "/mbl/login.do", last(R.id.webView));
        assertNull(dialog());

        command("loginFail?msg=" + Uri.encode("Wrong password") + "&url=/mbl/main.do");
        assertEquals("Wrong password", message());
        assertTrue(last(R.id.webView).startsWith("javascript:getAppInfo("));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(URLs.URL + "/mbl/main.do", last(R.id.webView));

        p.edit().putString("accessToken", "a").putString("autoLogin", "Y").putString("mainNotice", "2020-01-01").apply();
        command("delAppCache");
        assertEquals("", p.getString("accessToken", null));
        assertEquals("N", p.getString("autoLogin", null));
        assertEquals("", p.getString("mainNotice", null));
        assertTrue(last(R.id.webView).startsWith("javascript:getAppInfo("));
    }

    @Test
    public void commandsOpenStoreSettingsAndCloseMenu() {
        main = startMain(new Intent());
        ShadowActivity activity = shadowOf(main);
        command("update");
        Intent store = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());

        command("setAppAuth");
        Intent settings = activity.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        View menuSide = main.findViewById(R.id.appTotalMenuR);
        tap(main.findViewById(R.id.mainViewMenu));
        idle();
        assertEquals(0f, ((LinearLayout.LayoutParams) menuSide.getLayoutParams()).weight, 0f);
        command(R.id.appTotalMenu, "totalMenuClose");
        assertEquals(1f, ((LinearLayout.LayoutParams) menuSide.getLayoutParams()).weight, 0f);
        assertEquals(0f, ((LinearLayout.LayoutParams) main.findViewById(R.id.appTotalMenu).getLayoutParams()).weight, 0f);
    }

    @Test
    public void deletePushRemovesRowsAndSendsList() {
        main = startMain(new Intent());
        DataBase db = new DataBase(main).open(DataBase.WRITABLE);
        long a = db.insert("11", "one", "N");
        long b = db.insert("12", "two", "N");
        long c = db.insert("13", "three", "Y");
        db.close();

        command("deletePush?value=" + a);
        db.open(DataBase.WRITABLE);
        String rows = db.select();
        db.close();
        assertFalse(rows.contains("\"11\""));
        assertTrue(rows.contains("\"12\"") && rows.contains("\"13\""));
        assertEquals("javascript:callBackList('" + rows + "')", last(R.id.webView));

        command("deletePush?value=" + b + "," + c);
        db.open(DataBase.WRITABLE);
        assertEquals("", db.select());
        db.close();
        assertEquals("javascript:callBackList('')", last(R.id.webView));
    }

    @Test
    public void setBioLoginRegistersFingerprints() {
        ShadowFingerprintManager fm = fingerprints(0);
        main = startMain(new Intent());
        SharedPreferences p = prefs();
        command("setBioLogin?accessToken=a&bioLoginToken=b");
        assertEquals(main.getString(R.string.no_finger_msg), message());
        press(dialog(), DialogInterface.BUTTON_POSITIVE);

        fm.setDefaultFingerprints(2);
        command("setBioLogin?accessToken=a&bioLoginToken=b");
        AlertDialog scan = dialog();
        assertNotNull(scan.findViewById(R.id.fingerprint_status));
        assertTrue(last(R.id.webView).startsWith("javascript:getAppInfo("));
        fm.authenticationFails();
        idle();
        assertEquals("javascript:getResult('N')", last(R.id.webView));
        assertTrue(scan.isShowing());
        fm.authenticationSucceeds();
        idle();
        assertFalse(scan.isShowing());
        assertEquals("a", p.getString("accessToken", null));
        assertEquals("b", p.getString("bioLoginToken", null));
        assertEquals("Y", p.getString("bioRegYn", null));
        assertEquals(ids(fm, 2), p.getString("fingerprintInfo", null));
        assertEquals("javascript:getResult('Y')", last(R.id.webView));

        command("setBioLogin?bioLoginToken=b");
        assertEquals("N", p.getString("bioRegYn", null));
        assertEquals("javascript:getResult('N')", last(R.id.webView));
        assertNull(dialog());

        command("setBioLogin?accessToken=a2&bioLoginToken=b2");
        scan = dialog();
        scan.findViewById(R.id.cancel).performClick();
        idle();
        assertFalse(scan.isShowing());
        assertEquals("a", p.getString("accessToken", null));
        assertEquals("b", p.getString("bioLoginToken", null));
    }

    @Test
    public void bioLoginChecksFingerprints() {
        ShadowFingerprintManager fm = fingerprints(2);
        prefs().edit().putString("bioLoginToken", "bt").putString("bioRegYn", "Y").putString("authType", "A")
                .putString("fingerprintInfo", ids(fm, 2)).apply();
        main = startMain(new Intent());
        SharedPreferences p = prefs();
        assertEquals("B", p.getString("bioType", null));

        command("bioLogin");
        AlertDialog scan = dialog();
        fm.authenticationSucceeds();
        idle();
        assertFalse(scan.isShowing());
        assertEquals("B", p.getString("authType", null));
        assertEquals("javascript:fncLogin('bt','B')", last(R.id.webView));

        fm.setDefaultFingerprints(3);
        command("bioLogin");
        assertEquals(main.getString(R.string.fingerChangeText), message());
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("javascript:fncDoForCertId();", last(R.id.webView));

        fm.setDefaultFingerprints(0);
        command("bioLogin");
        assertEquals(main.getString(R.string.no_finger_msg), message());
        press(dialog(), DialogInterface.BUTTON_POSITIVE);

        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertEquals("X", p.getString("bioType", null));
        assertEquals("", p.getString("bioLoginToken", null));
        assertEquals("", p.getString("fingerprintInfo", null));
        assertEquals("", p.getString("bioRegYn", null));
        assertEquals("", p.getString("authType", null));
    }

    @Test
    public void fileChooserAsksStorageThenReturnsPick() {
        main = startMain(new Intent());
        ShadowActivity activity = shadowOf(main);
        WebView view = web(R.id.webView);
        final List<Object> answers = new ArrayList<>();
        ValueCallback<Uri[]> callback = new ValueCallback<Uri[]>() {
            public void onReceiveValue(Uri[] value) {
                answers.add(value == null ? "null" : value[0]);
            }
        };
        assertTrue(shadowOf(view).getWebChromeClient().onShowFileChooser(view, callback, null));
        ShadowActivity.PermissionsRequest asked = activity.getLastRequestedPermission();
        assertEquals(3, asked.requestCode);
        assertEquals(STORAGE, asked.requestedPermissions[0]);
        assertEquals(3, activity.getNextStartedActivityForResult().requestCode);
        assertNull(activity.getNextStartedActivityForResult());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        main.onRequestPermissionsResult(3, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        ShadowActivity.IntentForResult picker = activity.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        assertTrue(picker.intent.hasCategory(Intent.CATEGORY_OPENABLE));
        Uri image = Uri.parse("content://media/external/images/media/7");
        activity.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, answers.get(0));

        shadowOf(view).getWebChromeClient().onShowFileChooser(view, callback, null);
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, callback, null);
        assertEquals(2, answers.size());
        assertEquals("null", answers.get(1));
        assertNotNull(activity.getNextStartedActivityForResult());
        picker = activity.getNextStartedActivityForResult();
        activity.receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals(3, answers.size());
        assertEquals("null", answers.get(2));
    }

    @Test
    public void permissionAnswersLeadToMainNotice() {
        main = startMain(new Intent());
        MelrorixHotelsApp.instance().setNoticeContent("<p>Notice</p>");
        main.setLocationCancelInfo("Y");
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(CALL, asked.requestedPermissions[0]);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(main.getString(R.string.msg_phone_cancel), message());
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertEquals(STORAGE, asked.requestedPermissions[0]);

        main.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(main.getString(R.string.msg_storage_ok), message());
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertNotNull(dialog().findViewById(R.id.negative));

        main.onRequestPermissionsResult(1, new String[]{CALL}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(main.getString(R.string.msg_phone_ok), message());
        main.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(main.getString(R.string.msg_storage_cancel), message());
    }

    @Test
    public void mainNoticeShowsOnceADay() {
        String link = URLs.URL + "/mbl/event/view.do";
        prefs().edit().putBoolean("initialEntry", true).apply();
        MelrorixHotelsApp.instance().setNoticeContent("<a href=\"" + link + "\">Event</a>");
        main = startMain(new Intent());
        pageFinished(URLs.URL_MAIN);
        AlertDialog notice = dialog();
        WebView content = (WebView) ((ViewGroup) notice.findViewById(R.id.container)).getChildAt(0);
        assertTrue(shadowOf(content).getLastLoadData().data.contains(link));
        notice.findViewById(R.id.positive).performClick();
        assertFalse(notice.isShowing());
        assertEquals("", prefs().getString("mainNotice", ""));

        MelrorixHotelsApp.instance().setNoticeContent("<a href=\"" + link + "\">Event</a>");
        main = startMain(new Intent());
        pageFinished(URLs.URL_MAIN);
        notice = dialog();
        content = (WebView) ((ViewGroup) notice.findViewById(R.id.container)).getChildAt(0);
        shadowOf(content).getWebViewClient().shouldOverrideUrlLoading(content, request(link, false));
        idle();
        assertFalse(notice.isShowing());
        assertEquals(link, last(R.id.webView));

        MelrorixHotelsApp.instance().setNoticeContent("<p>Again</p>");
        main = startMain(new Intent());
        pageFinished(URLs.URL_MAIN);
        notice = dialog();
        notice.findViewById(R.id.negative).performClick();
        assertFalse(notice.isShowing());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), prefs().getString("mainNotice", ""));

        MelrorixHotelsApp.instance().setNoticeContent("<p>Again</p>");
        main = startMain(new Intent());
        pageFinished(URLs.URL_MAIN);
        assertNull(dialog());
    }
}
