/*
 * Drives push payloads through MyFirebaseMessagingService.onMessageReceived and checks three
 * results: the row written to the local push table, the posted notification (texts, colours, image
 * and tap intent), and what MainActivity does when started from that tap. Helpers build the
 * payload map, read rows back by parsing DataBase.select as JSON, inflate each RemoteViews into
 * real views so ids can be queried, and pull the launch Intent out of the first notification's
 * PendingIntent. Tap tests register links on the site server with sentPush, then let the main page
 * finish before reading what the WebView loaded next. pushStore calls DataBase directly, including
 * the purge of rows older than 30 days.
 */
package net.melrorix.shlapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.melrorix.shlapp.db.DataBase;
import net.melrorix.shlapp.network.URLs;
import net.melrorix.shlapp.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCloseGuard;

public class PushTest extends SiteTestBase {
    /**
     * Served by the site server and sent in the payload as URLs.URL_IMG_MEM + IMG; the first test
     * expects a GET for exactly that URL.
     */
    private static final String IMG = "/images/upload/push/p101.png";
    /**
     * The service, the notification manager and DataBase all run on this one application context,
     * so they share its preferences and database file.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Uses the same yyyy.MM.dd pattern as the stored date column, so the stored value can be
     * compared as plain text.
     */
    private static String today() {
        return new SimpleDateFormat("yyyy.MM.dd").format(new Date());
    }

    /**
     * Each call sets up a new service instance; imgPath is left out of the map when null, so the
     * service sees no image key at all rather than an empty one.
     */
    private void receive(String pushSn, String title, String imgPath) {
        Map<String, String> data = new HashMap<>();
        data.put("title", title);
        data.put("message", "Spa 20% off");
        data.put("pushSn", pushSn);
        if (imgPath != null) data.put("imgPath", imgPath);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * The FrameLayout only serves as the parent for inflation; the returned root is what gets
     * searched by id.
     */
    private View apply(RemoteViews views) {
        return views.apply(ctx, new FrameLayout(ctx));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * select returns "" when the table is empty (pushStore asserts this), so that case maps to an
     * empty array instead of going to the parser. The database is closed before parsing because
     * only the string is needed.
     */
    private JsonArray rows() {
        DataBase db = new DataBase(ctx).open(DataBase.READABLE);
        String s = db.select();
        db.close();
        return s.isEmpty() ? new JsonArray() : JsonParser.parseString(s).getAsJsonArray();
    }

    private static WebView web(MainActivity main) {
        return main.findViewById(R.id.webView);
    }

    private Intent tapIntent() {
        // Only the first notification is read; callers rely on it being the one from the push just
        // received.
        return shadowOf(notifications().get(0).contentIntent).getSavedIntent();
    }

    /** Plays the main page having loaded and returns the page the main WebView loaded last after it. */
    private static String afterMainPage(MainActivity main) {
        WebView web = web(main);
        // Robolectric's WebView never finishes a page by itself, so the test waits for the main
        // URL and then fires onPageFinished by hand; whatever the app loads in response becomes
        // getUrl, since the Pages shadow leaves javascript: calls out of it.
        waitFor("main page", () -> URLs.URL_MAIN.equals(web.getUrl()));
        shadowOf(web).getWebViewClient().onPageFinished(web, URLs.URL_MAIN);
        return web.getUrl();
    }

    @Test
    public void pushIsStoredAndNotified() throws Exception {
        // Without pushPermit "Y" nothing is stored or shown, as the next test proves.
        prefs().edit().putString("pushPermit", "Y").commit();
        // An 8x6 red PNG is served at IMG, so a width of 8 in the expanded view proves the
        // downloaded bitmap was used.
        Bitmap bmp = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, png);
        site.putImage(IMG, png.toByteArray(), "image/png");

        receive("101", "Summer offer", URLs.URL_IMG_MEM + IMG);

        JsonArray rows = rows();
        assertEquals(1, rows.size());
        JsonObject row = rows.get(0).getAsJsonObject();
        assertEquals("101", row.get("pushSn").getAsString());
        assertEquals("Summer offer", row.get("title").getAsString());
        // New rows start with clickYn "N"; tapping the notification later turns this into "Y".
        assertEquals("N", row.get("clickYn").getAsString());
        assertEquals(today(), row.get("date").getAsString());
        assertEquals(Locale.getDefault().getLanguage(), row.get("lang").getAsString());
        assertTrue(site.requests().contains("GET " + URLs.URL_IMG_MEM + IMG));

        assertEquals(1, notifications().size());
        Notification n = notifications().get(0);
        assertEquals("Summer offer", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Spa 20% off", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Collapsed and expanded layouts carry the same texts; in day mode the title is black,
        // against white in the night test.
        for (RemoteViews views : Arrays.asList(n.contentView, n.bigContentView)) {
            View v = apply(views);
            assertEquals("Summer offer", text(v, R.id.title));
            assertEquals("Spa 20% off", text(v, R.id.message));
            assertFalse(text(v, R.id.time).isEmpty());
            assertEquals(Color.BLACK, ((TextView) v.findViewById(R.id.title)).getCurrentTextColor());
        }
        View big = apply(n.bigContentView);
        ImageView image = big.findViewById(R.id.image);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(8, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // The expanded background is white in day mode; the night test checks the collapsed one
        // turns black.
        assertEquals(Color.WHITE, ((ColorDrawable) big.findViewById(R.id.expanded_back).getBackground()).getColor());

        Intent tap = tapIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // MainActivity gets only the pushSn and looks up the link from it.
        assertEquals("101", tap.getStringExtra("pushSn"));
    }

    @Test
    public void pushRulesImageTitleNightAndPermit() {
        // The night qualifier holds for the rest of this test, so every colour checked below is
        // the night one.
        RuntimeEnvironment.setQualifiers("+night");
        // No pushPermit has been set yet, and that alone already suppresses both the row and the
        // notification.
        receive("200", "nothing", null);
        assertEquals(0, rows().size());
        assertTrue(notifications().isEmpty());

        prefs().edit().putString("pushPermit", "N").commit();
        receive("201", "nothing", null);
        assertEquals(0, rows().size());

        prefs().edit().putString("pushPermit", "Y").commit();
        // The title arrives percent-encoded with + for a space; the assertions show the decoded
        // text is what gets stored and displayed.
        receive("202", "%EC%8B%A0%EB%9D%BC+%ED%98%B8%ED%85%94", null);
        assertEquals("신라 호텔", rows().get(0).getAsJsonObject().get("title").getAsString());
        Notification n = notifications().get(0);
        View big = apply(n.bigContentView), small = apply(n.contentView);
        assertEquals("신라 호텔", text(small, R.id.title));
        // Without imgPath the expanded image view is hidden instead of left empty.
        assertEquals(View.GONE, big.findViewById(R.id.image).getVisibility());
        for (View v : Arrays.asList(big, small)) {
            for (int id : new int[] {R.id.title, R.id.message, R.id.time}) {
                assertEquals(Color.WHITE, ((TextView) v.findViewById(id)).getCurrentTextColor());
            }
        }
        assertEquals(Color.BLACK, ((ColorDrawable) small.findViewById(R.id.collapsed_back).getBackground()).getColor());
        assertEquals("202", tapIntent().getStringExtra("pushSn"));
    }

    @Test
    public void tappedPushMarksReadAndOpensOwnLink() {
        // The registrationToken is what the read receipt sends as tokenKey.
        prefs().edit().putString("pushPermit", "Y").putString("registrationToken", "tok-1").putBoolean("initialEntry", true).commit();
        String link = URLs.URL + "/mbl/event/summer.do";
        // Registers the link the site returns for pushSn 101 when MainActivity asks for it.
        site.sentPush("101", link);
        receive("101", "Summer offer", null);

        MainActivity main = startMain(tapIntent());
        // The read receipt is posted in the background, so it is awaited rather than asserted at
        // once.
        waitFor("push read", () -> site.readPushes().size() == 1);
        assertEquals("101", site.readPushes().get(0).get("pushSn"));
        assertEquals("tok-1", site.readPushes().get(0).get("tokenKey"));
        assertEquals("Y", rows().get(0).getAsJsonObject().get("clickYn").getAsString());
        // The pushed link is only loaded after the main page has finished.
        assertEquals(link, afterMainPage(main));
    }

    @Test
    public void pushLinkRouting() throws Exception {
        prefs().edit().putString("pushPermit", "Y").putBoolean("initialEntry", true).commit();
        receive("301", "a", null);
        receive("302", "b", null);
        receive("303", "c", null);
        // Rows come back newest first (pushStore shows the last insert at index 0), so index 1 of
        // 303, 302, 301 is the row for 302; its id is the seq the empty-link case must use.
        String seq = String.valueOf(rows().get(1).getAsJsonObject().get("id").getAsInt());
        site.sentPush("301", "https://www.outside.example/page");
        site.sentPush("302", "");
        site.sentPush("303", URLs.URL_IMG_STAY + "/event.do");

        // A link on an outside host leaves the WebView on the main page and goes to a browser
        // through an ACTION_VIEW intent.
        MainActivity outside = startMain(new Intent().putExtra("pushSn", "301"));
        assertEquals(URLs.URL_MAIN, afterMainPage(outside));
        Intent browser = shadowOf(outside).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.outside.example/page", browser.getDataString());

        // Built directly and kept as a controller so a later intent can reach this same running
        // activity.
        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("pushSn", "302")).setup();
        MainActivity empty = running.get();
        // An empty link falls back to the notice list, opened at the local row id for that push.
        assertEquals(URLs.URL_ALRIM_LIST + "?seq=" + seq, afterMainPage(empty));

        // For an activity that is already running, the link loads at once without waiting for a
        // main-page finish. A count of 0 afterwards means all three rows are marked clicked.
        running.newIntent(new Intent().putExtra("pushSn", "303"));
        waitFor("link at once", () -> (URLs.URL_IMG_STAY + "/event.do").equals(web(empty).getUrl()));
        assertEquals(0, new DataBase(ctx).open(DataBase.READABLE).getClickNCount());

        // With the site down the link lookup fails and the WebView simply stays on the main page.
        site.down();
        ActivityController<MainActivity> down = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("pushSn", "301")).setup();
        assertEquals(URLs.URL_MAIN, afterMainPage(down.get()));
    }

    @Test
    public void pushStore() {
        // CloseGuard errors left by earlier code are counted first, so the check at the end only
        // sees leaks from these calls.
        int openGuards = ShadowCloseGuard.getErrors().size();
        DataBase db = new DataBase(ctx).open(DataBase.WRITABLE);
        assertEquals("", db.select());
        // insert returns the new row id, which select exposes as "id".
        long a = db.insert("11", "one", "N"), b = db.insert("12", "two", "N"), c = db.insert("13", "three", "Y");
        JsonArray rows = JsonParser.parseString(db.select()).getAsJsonArray();
        assertEquals(3, rows.size());
        JsonObject first = rows.get(0).getAsJsonObject();
        assertEquals(c, first.get("id").getAsLong());
        // Six fields per row: id plus pushSn, title, clickYn, date and lang as read in the first
        // test.
        assertEquals(6, first.size());
        assertEquals("three", first.get("title").getAsString());
        assertEquals(a, rows.get(2).getAsJsonObject().get("id").getAsLong());
        assertEquals(2, db.getClickNCount());
        // getSeq maps a pushSn to its row id as a string, and returns "" for an unknown pushSn.
        assertEquals(String.valueOf(b), db.getSeq("12"));
        assertEquals("", db.getSeq("99"));
        // update marks a row clicked by pushSn, updateId does the same by row id; both lower the
        // count of "N" rows from 2 to 0 here.
        db.update("11");
        assertEquals(1, db.getClickNCount());
        db.updateId(String.valueOf(b));
        assertEquals(0, db.getClickNCount());
        // delete takes row ids as strings; removing a and c leaves only pushSn 12.
        db.delete(new ArrayList<>(Arrays.asList(String.valueOf(a), String.valueOf(c))));
        rows = JsonParser.parseString(db.select()).getAsJsonArray();
        assertEquals(1, rows.size());
        assertEquals("12", rows.get(0).getAsJsonObject().get("pushSn").getAsString());

        long old = db.insert("14", "old", "N"), recent = db.insert("15", "recent", "N");
        // insert always stamps today's date, so the rows are backdated through a direct connection
        // to the same database file.
        SQLiteDatabase raw = SQLiteDatabase.openDatabase(ctx.getDatabasePath("MelrorixHotels.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        raw.execSQL("UPDATE push SET date = ? WHERE id = ?", new Object[] {daysAgo(31), old});
        raw.execSQL("UPDATE push SET date = ? WHERE id = ?", new Object[] {daysAgo(29), recent});
        raw.close();
        // Rows dated 31 days back go, while those 29 days back and today's row b stay.
        db.delete30();
        assertEquals("", db.getSeq("14"));
        assertEquals(String.valueOf(recent), db.getSeq("15"));
        assertEquals(String.valueOf(b), db.getSeq("12"));
        db.close();
        assertEquals("every cursor closed", openGuards, ShadowCloseGuard.getErrors().size());
    }

    /**
     * Produces the same text format as the date column, so backdated values sort and compare like
     * real ones.
     */
    private static String daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyy.MM.dd").format(day.getTime());
    }
}
