/*
 * Drives the app's public helpers under Robolectric and checks their results. It covers the
 * Retrofit calls against the local test site, CryptLib's AES and digest helpers, permission
 * results, and CommonUtil's intent, cookie, push-data, preference, URI and status-bar helpers. It
 * also covers both progress dialogs and DLog's release switch. Each test builds its own activity
 * or objects. Only the Retrofit test depends on order, because it changes the site's state step by
 * step: push registered, endpoint failing, site down.
 */
package net.melrorix.shlapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.quavifen.api.DLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import net.melrorix.shlapp.common.CommonUtil;
import net.melrorix.shlapp.common.CryptLib;
import net.melrorix.shlapp.common.PermissionUtil;
import net.melrorix.shlapp.network.RetrofitAPI;
import net.melrorix.shlapp.network.URLs;
import net.melrorix.shlapp.ui.ProgressView;
import net.melrorix.shlapp.ui.activity.WelcomeActivity;
import net.melrorix.shlapp.vo.Push;
import net.melrorix.shlapp.vo.Token;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class PublicCallsTest extends SiteTestBase {
    /**
     * KEY is 32 ASCII characters, so its UTF-8 bytes form an AES-256 key, and IV is 16 bytes, one
     * AES block, as CBC needs.
     */
    private static final String KEY = "0123456789abcdef0123456789ABCDEF", IV = "fedcba9876543210";

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void retrofitCallsReachSite() throws Exception {
        // Callbacks can run off the test thread, so results go into a synchronized list. Each call
        // adds one entry, either a VO or "failed", so the list size tells how many calls have
        // finished.
        final List<Object> got = Collections.synchronizedList(new ArrayList<>());
        RetrofitAPI.OnCallbackListener listener = new RetrofitAPI.OnCallbackListener() {
            public void onCompleted(Object vo) { got.add(vo); }
            public void onFailed() { got.add("failed"); }
        };
        String link = URLs.URL + "/mbl/event/a.do";
        // The push must exist on the site before updatePush asks for it; its link is checked
        // later.
        site.sentPush("77", link);
        RetrofitAPI api = RetrofitAPI.getInstance();
        api.saveToken("tok-9", "ko", "AOS", listener);
        // The recorded form proves the three saveToken arguments were sent as the tokenKey, osLang
        // and osType fields.
        waitFor("saveToken", () -> got.size() == 1);
        assertEquals("Y", ((Token) got.get(0)).flag);
        Map<String, String> form = site.savedTokens().get(0);
        assertEquals("tok-9", form.get("tokenKey"));
        assertEquals("ko", form.get("osLang"));
        assertEquals("AOS", form.get("osType"));

        api.updatePush("tok-9", "77", listener);
        waitFor("updatePush", () -> got.size() == 2);
        // The returned Push carries the link registered above, and the site saw pushSn "77" in the
        // request.
        assertEquals(link, ((Push) got.get(1)).linkUrl);
        assertEquals("77", site.readPushes().get(0).get("pushSn"));

        // From here saveToken gets an error response, and the listener must take the onFailed path
        // instead of onCompleted.
        site.fail("/mbl/token/saveToken.do");
        api.saveToken("tok-9", "ko", "AOS", listener);
        waitFor("500", () -> got.size() == 3);
        assertEquals("failed", got.get(2));

        // With the site unreachable, the failure comes from the connection itself and must still
        // reach onFailed.
        site.down();
        api.updatePush("tok-9", "77", listener);
        waitFor("down", () -> got.size() == 4);
        assertEquals("failed", got.get(3));
    }

    @Test
    public void cryptLib() throws Exception {
        CryptLib lib = new CryptLib();
        // One ASCII sample and one Korean sample, so multi-byte UTF-8 input is covered.
        for (String text : new String[] {"Room 1203, 2 nights", "신라호텔 예약 확인"}) {
            String enc = lib.encrypt(text, KEY, IV);
            // Reference ciphertext from the JCE AES/CBC/PKCS5Padding cipher with the raw UTF-8 key
            // and IV bytes. encrypt must equal its Base64.DEFAULT form, including that mode's line
            // wrapping and trailing newline.
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"), new IvParameterSpec(IV.getBytes("UTF-8")));
            assertEquals(Base64.encodeToString(aes.doFinal(text.getBytes("UTF-8")), Base64.DEFAULT), enc);
            // A fresh instance decrypts, so nothing from the encrypting instance is needed.
            assertEquals(text, new CryptLib().decrypt(enc, KEY, IV));
        }
        String simple = lib.encryptSimple("신라 hotel", "pw1", IV);
        // encryptSimple equals encrypt with the key SHA256("pw1", 32), the first 32 hex characters
        // of the digest, which again gives 32 key bytes.
        assertEquals(lib.encrypt("신라 hotel", CryptLib.SHA256("pw1", 32), IV), simple);
        assertEquals("신라 hotel", new CryptLib().decryptSimple(simple, "pw1", IV));
        try {
            // Another 32-character key must throw BadPaddingException rather than return text.
            // Reaching the next line fails the test.
            new CryptLib().decrypt(lib.encrypt("secret text", KEY, IV), "ZYXWVUTSRQPONMLKJIHGFEDCBA987654", IV);
            throw new AssertionError("decrypted with the wrong key");
        } catch (BadPaddingException expected) {
        }

        // The second argument of SHA256 is how many lowercase hex characters are kept: 64 is the
        // whole digest and 10 keeps only its prefix.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", CryptLib.SHA256("abc", 64));
        assertEquals("ba7816bf8f", CryptLib.SHA256("abc", 10));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CryptLib.md5("abc"));
        // Each IV must be 16 lowercase hex characters, and two calls must differ, so the value is
        // not fixed.
        String iv1 = CryptLib.generateRandomIV(16), iv2 = CryptLib.generateRandomIV(16);
        assertTrue(iv1.matches("[0-9a-f]{16}"));
        assertNotEquals(iv1, iv2);
    }

    @Test
    public void permissionResults() {
        // verifyPermissions is true only when every entry is granted; one denial, or an empty
        // array, gives false.
        int ok = PackageManager.PERMISSION_GRANTED, no = PackageManager.PERMISSION_DENIED;
        assertTrue(PermissionUtil.verifyPermissions(new int[] {ok, ok}));
        assertFalse(PermissionUtil.verifyPermissions(new int[] {ok, no}));
        assertFalse(PermissionUtil.verifyPermissions(new int[0]));
    }

    @Test
    public void commonUtil() {
        // setupActivity runs the activity up to resumed, so its package manager and window are
        // ready.
        WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
        ComponentName scanner = new ComponentName("com.example.scanner", "com.example.scanner.Scan");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("zxing");
        // Registers a scanner activity that handles VIEW links with the zxing scheme, so the first
        // intent URL resolves to an installed app.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(scanner);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(scanner, filter);
        assertTrue(CommonUtil.isCallApp(activity, "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end"));
        assertNull(shadowOf(activity).getNextStartedActivity()); // no store page: startActivityIfNeeded goes past Robolectric's record
        // When the named package is absent, isCallApp still returns true and opens the market
        // details page for that package.
        assertTrue(CommonUtil.isCallApp(activity, "intent://scan/#Intent;scheme=zxing;package=com.example.absent;end"));
        assertEquals("market://details?id=com.example.absent", shadowOf(activity).getNextStartedActivity().getDataString());
        // A tel: link is started as a plain ACTION_VIEW with the same data.
        assertTrue(CommonUtil.isCallApp(activity, "tel:0212345678"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("tel:0212345678", started.getDataString());
        // A malformed intent URL makes isCallApp return false and start nothing.
        assertFalse(CommonUtil.isCallApp(activity, "intent:#Intent;zz;end"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With no cookie set, the result is an empty string, not null.
        assertEquals("", CommonUtil.getJsessionId(URLs.URL));
        CookieManager.getInstance().setCookie(URLs.URL, "HSHMEMBER_JSESSIONID=abc123");
        assertEquals("abc123", CommonUtil.getJsessionId(URLs.URL));
        // Adding lang makes the cookie string hold two pairs, so getJsessionId must pick out
        // HSHMEMBER_JSESSIONID rather than take the whole string.
        CookieManager.getInstance().setCookie(URLs.URL, "lang=ko");
        assertEquals("abc123", CommonUtil.getJsessionId(URLs.URL));

        // Values are URL-encoded, with "+" standing for a space. "100%" is malformed encoding,
        // which getRemoteValue returns unchanged. A missing key gives null from a RemoteMessage,
        // while a null Bundle gives "".
        Map<String, String> data = new HashMap<>();
        data.put("title", "%EC%8B%A0%EB%9D%BC+Hotel");
        data.put("bad", "100%");
        Bundle bundle = new Bundle();
        bundle.putString("title", "%EC%8B%A0%EB%9D%BC+Hotel");
        assertEquals("신라 Hotel", CommonUtil.getRemoteValue(new RemoteMessage(data), "title"));
        assertEquals("100%", CommonUtil.getRemoteValue(new RemoteMessage(data), "bad"));
        assertNull(CommonUtil.getRemoteValue(new RemoteMessage(data), "none"));
        assertEquals("신라 Hotel", CommonUtil.getBundleValue(bundle, "title"));
        assertEquals("", CommonUtil.getBundleValue(null, "title"));

        SharedPreferences prefs = activity.getSharedPreferences("t", 0);
        // commit writes at once, so toJsonObject sees all three entries. The boolean and int come
        // back as strings such as "true" and "3".
        prefs.edit().putString("autoLogin", "Y").putBoolean("initialEntry", true).putInt("count", 3).commit();
        JsonObject json = CommonUtil.toJsonObject(prefs);
        assertEquals(3, json.size());
        assertEquals("true", json.get("initialEntry").getAsString());
        assertEquals("3", json.get("count").getAsString());

        // The value is decoded, a missing parameter gives null, and an opaque mailto URI, which
        // has no query to read, gives "".
        assertEquals("a b", CommonUtil.getUriParameter(Uri.parse("https://x.example/p?link=a%20b"), "link"));
        assertNull(CommonUtil.getUriParameter(Uri.parse("https://x.example/p"), "link"));
        assertEquals("", CommonUtil.getUriParameter(Uri.parse("mailto:a@x.example"), "link"));

        // The window must get both the resolved color and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
        // without the flag the status bar color is not drawn.
        CommonUtil.setStatusBarColor(activity, R.color.colorNight);
        assertEquals(ContextCompat.getColor(activity, R.color.colorNight), activity.getWindow().getStatusBarColor());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0);
    }

    @Test
    public void progressView() {
        WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
        // Back presses are ignored, so the progress view stays on screen.
        ProgressView progress = ProgressView.show(activity);
        assertTrue(progress.isShowing());
        progress.onBackPressed();
        assertTrue(progress.isShowing());
    }

    /**
     * Native graphics mode gives real text measurement for the dialog's views.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void quavifenDialog() throws Exception {
        WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
        // QuavifenDialog keeps one current instance. isShow(activity, false) returns it and hides
        // it, Close ends it, and the next Show builds a new one.
        QuavifenDialog dialog = QuavifenDialog.Show(activity);
        assertTrue(dialog.isShowing());
        assertSame(dialog, QuavifenDialog.isShow(activity, false));
        assertFalse(dialog.isShowing());
        QuavifenDialog.Close();
        QuavifenDialog next = QuavifenDialog.Show(activity);
        assertNotSame(dialog, next);
        assertTrue(next.isShowing());
        QuavifenDialog.Close();
        assertFalse(next.isShowing());

        // The first queue event can come before layout: the wrap width is then 0 - 70.
        TextView text = new TextView(activity);
        text.setText(R.string.quavifen_text1);
        // Calls applyNewLineCharacter by reflection with a width of -70 on a daemon thread, so an
        // endless loop cannot keep the JVM alive. The join waits at most 5 seconds, and the text
        // must come out unchanged.
        Thread wrap = new Thread(() -> ReflectionHelpers.callInstanceMethod(next, "applyNewLineCharacter",
                ClassParameter.from(TextView.class, text), ClassParameter.from(int.class, -70)));
        wrap.setDaemon(true);
        wrap.start();
        wrap.join(5000);
        assertFalse("wrapping with no width ends", wrap.isAlive());
        assertEquals(activity.getString(R.string.quavifen_text1), text.getText().toString());
    }

    @Test
    public void dLog() throws Exception {
        // enableLogRelease_ starts false, so DLog writes nothing under its tag.
        DLog.d("quiet");
        assertTrue(ShadowLog.getLogsForTag(":quavifen").isEmpty());
        // Sets the private static flag by reflection; the finally block resets it so later tests
        // stay quiet.
        Field enabled = DLog.class.getDeclaredField("enableLogRelease_");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        try {
            DLog.d("one");
            DLog.e("two");
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(":quavifen");
            assertEquals(2, logs.size());
            // Messages carry a bracketed prefix before the text, and DLog.e logs at ERROR level.
            assertTrue(logs.get(0).msg.startsWith("[") && logs.get(0).msg.endsWith("]one"));
            assertEquals(android.util.Log.ERROR, logs.get(1).type);
        } finally {
            enabled.setBoolean(null, false);
        }
    }
}
