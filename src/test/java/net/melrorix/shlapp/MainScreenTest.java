package net.melrorix.shlapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

import javax.imageio.ImageIO;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import net.melrorix.shlapp.network.JavaScriptInterface;
import net.melrorix.shlapp.network.URLs;
import net.melrorix.shlapp.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MainScreenTest extends SiteTestBase {
    private MainActivity main;

    // A real WebView's getUrl() names the page shown; the shadow's names the last loadUrl, javascript: calls too.
    private static void showing(WebView v, String url) {
        ReflectionHelpers.setField(shadowOf(v), "originalUrl", url);
    }

    private static void finished(WebView v, String url) {
        showing(v, url);
        shadowOf(v).getWebViewClient().onPageFinished(v, url);
    }

    private <T extends View> T view(int id) {
        return main.findViewById(id);
    }

    private int shown(int id) {
        return view(id).getVisibility();
    }

    private static MotionEvent event(long down, long at, int action, float x) {
        return MotionEvent.obtain(down, at, action, x, 10, 0);
    }

    private void tap(int id) {
        tap(view(id));
    }

    private void swipe(int id, float dx) {
        View v = view(id);
        long t = SystemClock.uptimeMillis();
        float x = dx < 0 ? 250 : 20;
        v.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, x));
        v.dispatchTouchEvent(event(t, t + 300, MotionEvent.ACTION_MOVE, x + dx));
        v.dispatchTouchEvent(event(t, t + 600, MotionEvent.ACTION_UP, x + dx));
    }

    private JavaScriptInterface js() {
        return (JavaScriptInterface) shadowOf((WebView) view(R.id.webView)).getJavascriptInterface("shlapp");
    }

    private void mainData(String model) {
        js().getMainData("{\"model\":" + model + "}");
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor("main data shown", () -> !progress.isShowing());
    }

    private static String day(int plus) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, plus);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    @Test
    public void mainPageLoadsAndAutoLoginRunsOnceLoginPageHasLoaded() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent()).create();
        main = c.get();
        assertEquals(URLs.URL_MAIN, last(view(R.id.webView)));
        assertEquals(URLs.URL_MAIN, last(view(R.id.barCodeView)));
        assertEquals(URLs.URL_TOTAL_MENU, last(view(R.id.appTotalMenu)));
        for (int id : new int[] {R.id.webView, R.id.barCodeView, R.id.appTotalMenu}) {
            assertTrue(shadowOf((WebView) view(id)).getJavascriptInterface("shlapp") instanceof JavaScriptInterface);
            assertEquals("no http content beside the bridge", WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) view(id)).getSettings().getMixedContentMode());
        }
        assertEquals("1.0.0", prefs().getString("appVer", null));
        assertEquals("AOS", prefs().getString("osType", null));
        assertEquals("X", prefs().getString("bioType", null));
        c.start().postCreate(null).resume().visible();
        waitFor("queue to admit", () -> site.queue.getEnterCount() > 0 && !queueDialogShowing());

        prefs().edit().putString("autoLogin", "Y").putString("accessToken", "tok1").apply();
        c = Robolectric.buildActivity(MainActivity.class, new Intent()).create();
        main = c.get();
        WebView web = view(R.id.webView);
        assertEquals(URLs.URL_LOGIN, last(web));
        c.start().postCreate(null).resume().visible();
        waitFor("queue to admit", () -> site.queue.getEnterCount() > 1 && !queueDialogShowing());
        assertTrue(last(web).startsWith("javascript:getAppInfo("));
        finished(web, URLs.URL_LOGIN);
        assertEquals("javascript:fncLogin('tok1','A')", last(web));
        finished(web, URLs.URL_LOGIN);
        assertTrue("fncLogin only once", last(web).startsWith("javascript:(function(){var autoLoginYn"));
    }

    @Test
    public void tapsAndSwipesMoveThroughGuideTabsAndPages() {
        main = startMain(new Intent());
        WebView web = view(R.id.webView);
        mainData("{}");
        int[] guide = {R.id.guid1txt, R.id.guid2txt, R.id.guid3txt, R.id.guid4txt, R.id.guid5txt};
        assertEquals(View.VISIBLE, shown(R.id.guide_container));
        assertEquals(View.VISIBLE, shown(guide[0]));
        for (int i = 0; i < 5; i++) tap(R.id.btn_page_right);
        assertEquals(View.VISIBLE, shown(guide[4]));
        assertEquals(View.INVISIBLE, shown(R.id.btn_page_right));
        tap(R.id.btn_page_left);
        assertEquals(View.VISIBLE, shown(guide[3]));
        swipe(R.id.guide_container, 150);
        assertEquals(View.VISIBLE, shown(guide[2]));
        swipe(R.id.guide_container, -150);
        assertEquals(View.VISIBLE, shown(guide[3]));
        assertEquals(View.INVISIBLE, shown(guide[2]));
        tap(R.id.btn_guide_skip);
        assertEquals(View.INVISIBLE, shown(R.id.guide_container));

        int[] tabs = {R.id.main_container1, R.id.main_container2, R.id.main_container3};
        swipe(R.id.main_slide, -150);
        assertTab(tabs, 1);
        tap(R.id.btnSelDate);
        assertTab(tabs, 1);
        swipe(R.id.main_slide, -150);
        assertTab(tabs, 2);
        swipe(R.id.main_slide, -150);
        assertTab(tabs, 2);
        swipe(R.id.main_slide, 150);
        assertTab(tabs, 1);
        tap(R.id.btnSelHotel);
        assertTab(tabs, 0);
        tap(R.id.btnSelProduct);
        assertTab(tabs, 2);

        String dates = "checkIn=" + day(0) + "&checkOut=" + day(1);
        tap(R.id.search_hotel_container);
        assertEquals(URLs.URL_SEARCH_HOTEL + "?" + dates, last(web));
        tap(R.id.search_date_container);
        assertEquals(URLs.URL_SEARCH_DATE + "&" + dates, last(web));
        Object[][] pages = {{R.id.interest_text_container, URLs.URL_INTEREST_ITEM}, {R.id.btnLogin, URLs.URL_LOGIN},
                {R.id.btnRegister3, URLs.URL_REGISTER}, {R.id.reward_container, URLs.URL_REGISTER},
                {R.id.cPoint, URLs.URL_MYPAGE}, {R.id.couponCnt, URLs.URL_COUPON}};
        for (Object[] p : pages) {
            tap((Integer) p[0]);
            assertEquals(p[1], last(web));
        }

        int[] closers = {R.id.veil, R.id.quick_open, R.id.quick_home, R.id.quick_book, R.id.quick_dining};
        String[] urls = {URLs.URL_COUPON, URLs.URL_COUPON, URLs.URL_COUPON, URLs.URL_BOOK, URLs.URL_DINING};
        for (int i = 0; i < closers.length; i++) {
            tap(R.id.quick_close);
            assertEquals(View.VISIBLE, shown(R.id.quick_menu_container));
            assertEquals(View.VISIBLE, shown(R.id.veil));
            tap(closers[i]);
            assertEquals(View.INVISIBLE, shown(R.id.quick_menu_container));
            assertEquals(View.INVISIBLE, shown(R.id.veil));
            assertEquals(urls[i], last(web));
        }
        tap(R.id.quick_close);
        tap(R.id.txt_quick_coupon);
        AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.onlyLoginService), ((TextView) login.findViewById(android.R.id.message)).getText().toString());
        assertEquals(URLs.URL_DINING, last(web));
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(URLs.URL_COUPON, last(web));
        command("shlapp175804://setUserInfo?accessToken=t1&autoLoginYn=N");
        tap(R.id.quick_close);
        tap(R.id.quick_coupon);
        assertEquals("logged in: no dialog", URLs.URL_COUPON, last(web));

        tap(R.id.mainViewMenu);
        assertEquals(View.VISIBLE, shown(R.id.appTotalMenu));
    }

    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static String shown(String ymd, Locale lang) throws Exception {
        return ymd.replace("-", ".") + " (" + new SimpleDateFormat("EEE", lang).format(new SimpleDateFormat("yyyy-MM-dd").parse(ymd)) + ")";
    }

    private static final String BANNER = "{'spofrId':'O%d','holtId':'%s','strtYmd':'2025-01-01','endYmd':'2025-02-01','minPric':'%s','maxPric':%s,"
            + "'spcFeeYn':'%s','refHotlId':'%s','urlPrefix':'%s','holtNm':'H','sUbj':'S','fileWebPath':'b%1$d.png'}";

    private static String banners(String... b) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < b.length; i += 6) {
            s.append(s.length() == 0 ? "" : ",").append(String.format(BANNER, i / 6 + 1, b[i], b[i + 1], b[i + 2], b[i + 3], b[i + 4], b[i + 5]));
        }
        return "'banner':[" + s + "]";
    }

    private static final String KEYWORDS = "'keyword':[{'keyword':'Seoul','hotlIds':'S1','selYN':'Y'},{'keyword':'Jeju','hotlIds':'C1,C2','selYN':'N'}]";
    private static final String MEMBER = "{'name':'Kim','point':'12345.6','level':'Gold','number':'M001','coupon':'3'," + KEYWORDS + ",";

    private void command(String url) {
        WebView web = view(R.id.webView);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    @Test
    public void mainDataFillsMemberOrGuestViewKeywordsOffersAndDates() throws Exception {
        main = startMain(new Intent());
        String offers = banners("MBR", "1000000", "'2000000'", "N", "VDNSM", "", "S", "300000", "'400000'", "Y", "", "", "C", "150000", "null", "N", "", "");
        mainData("{" + KEYWORDS + "," + offers + "}");
        assertEquals(View.VISIBLE, shown(R.id.main_container1_anonymous));
        assertEquals(View.INVISIBLE, shown(R.id.main_container2_member));
        ViewGroup grid = (ViewGroup) view(R.id.recommend_container);
        assertEquals(6, grid.getChildCount());
        assertTrue(texts(grid.getChildAt(0)).contains("|1,000,000VND ~ 2,000,000VND|"));
        assertTrue(texts(grid.getChildAt(2)).contains("|" + main.getString(R.string.secretPrice) + "|"));
        assertTrue(texts(grid.getChildAt(4)).contains("|150,000 KRW ~ |"));
        assertEquals(shown(day(0), Locale.ENGLISH), text(R.id.checkInDate));
        assertEquals(shown(day(1), Locale.ENGLISH), text(R.id.checkOutDate));
        assertEquals("1 nights", text(R.id.period_text));

        command("shlapp175804://setUserInfo?accessToken=t1&autoLoginYn=N");
        js().setSearchDate("2025-01-10", "2025-01-13", "3");
        mainData(MEMBER + offers + "}");
        assertEquals(View.INVISIBLE, shown(R.id.main_container1_anonymous));
        assertEquals(View.VISIBLE, shown(R.id.main_container2_member));
        assertEquals("Kim, welcome.", text(R.id.nameTxt2));
        assertEquals("12,346 P", text(R.id.pntStatTxt));
        assertEquals("Gold|M001|3|", texts(view(R.id.gradeTxt)) + texts(view(R.id.memberSnTxt)) + texts(view(R.id.couponCntTxt)));
        assertTrue(texts(grid.getChildAt(2)).contains("|300,000 KRW ~ 400,000 KRW|"));
        ViewGroup keywords = (ViewGroup) view(R.id.main2_keywordArea);
        assertEquals("Seoul|Jeju|", texts(keywords));
        assertEquals(main.getResources().getColor(R.color.colorWhite), ((TextView) keywords.getChildAt(0)).getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.colorBlack), ((TextView) keywords.getChildAt(1)).getCurrentTextColor());
        assertEquals("2025.01.10 (Fri)", text(R.id.checkInDate));
        assertEquals("2025.01.13 (Mon)", text(R.id.checkOutDate));
        assertEquals("3 nights", text(R.id.period_text));

        mainData("{'point':'0'}");
        assertEquals(View.VISIBLE, shown(R.id.main_container3_anonymous));
        assertEquals(View.INVISIBLE, shown(R.id.main_container3_member));
    }

    @Test
    public void keywordAndOfferTapsOpenTheirBookingPages() {
        main = startMain(new Intent());
        WebView web = view(R.id.webView);
        mainData(MEMBER + banners("MBR", "1", "null", "N", "", "", "S", "1", "null", "N", "", "", "C", "1", "null", "N", "", "",
                "VDNSM", "1", "null", "N", "", "", "STAYHUB", "1", "null", "N", "", "") + "}");
        ViewGroup keywords = (ViewGroup) view(R.id.main2_keywordArea);
        tap(keywords.getChildAt(1));
        String d = "&ckinYmd=" + day(0) + "&ckoutYmd=" + day(1);
        assertEquals(URLs.URL + "/hub/resv/rpm/mblSetStep1.do?hotlId=C1&adltCnt=2,0,0&infantCnt=0,0,0&chldCnt=0,0,0&nightCnt=1" + d
                + "&maxCapaCnt=&flag=&URL_PREFIX=&resvPosbAheadDyCnt=&hotlIdArr=C1,C2&totlAdltCnt=2&totlChldCnt=0&totlInfantCnt=0&roomCnt=1", last(web));
        assertEquals(main.getResources().getColor(R.color.colorWhite), ((TextView) keywords.getChildAt(1)).getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.colorBlack), ((TextView) keywords.getChildAt(0)).getCurrentTextColor());

        ViewGroup grid = (ViewGroup) view(R.id.recommend_container);
        assertEquals("at most 4 offers", 8, grid.getChildCount());
        String[] urls = {URLs.URL + "/mbl/membership/mblViewRewardsOffers.do?spofrId=O1", URLs.URL_HOTEL + "/seoul/offers/pack/viewPack.do?spofrId=O2",
                URLs.URL_HOTEL + "/jeju/offers/pack/viewPack.do?spofrId=O3", URLs.URL_MONOGRAM + "/dnmg/offers/pack/viewPack.do?spofrId=O4"};
        for (int i = 0; i < 4; i++) {
            tap(grid.getChildAt(2 * i));
            assertEquals(urls[i], last(web));
        }
        mainData(MEMBER + banners("STAYHUB", "1", "null", "N", "", "", "SGH", "1", "null", "N", "", "sgh") + "}");
        tap(grid.getChildAt(0));
        assertEquals(URLs.URL_STAY_MOBILE + "/stayhub/offers/viewHubPack.do?spofrId=O1", last(web));
        tap(grid.getChildAt(2));
        assertEquals(URLs.URL_STAY_MOBILE + "/sgh/offers/pack/viewPack.do?propertyId=SGH&spofrId=O2", last(web));
    }

    private static byte[] png(int argb, int w, int h) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, argb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static int pixel(Drawable d) {
        if (!(d instanceof BitmapDrawable)) return 0;
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    // Day is 06:01 to 17:59 by the wall clock.
    private static boolean isDay() {
        LocalTime t = LocalTime.now();
        int hm = t.getHour() * 100 + t.getMinute();
        return hm >= 601 && hm < 1800;
    }

    @Test
    public void backgroundsSwapToLoadedPicturesOfTheDayHalfOrBuiltInOnes() throws Exception {
        main = startMain(new Intent());
        View front = view(R.id.mainView), back = view(R.id.mainView2);
        js().getMainImage("{'model':{'image':[]}}");
        waitFor("built-in picture", () -> back.getBackground() != null
                && shadowOf(back.getBackground()).getCreatedFromResId() == (isDay() ? R.drawable.bg_seoulshilla_day : R.drawable.bg_seoulshilla_night));

        site.putImage("am.png", png(0xFFFF0000, 1080, 1920), "image/png");
        site.putImage("pm.png", png(0xFF0000FF, 1080, 1920), "image/png");
        js().getMainImage("{'model':{'image':[{'imgDesc':'AOS_1080','appImgGubun':'AM','attFileId':'am.png'},"
                + "{'imgDesc':'AOS_1080','appImgGubun':'PM','attFileId':'pm.png'}]}}");
        waitFor("loaded picture", () -> pixel(front.getBackground()) == (isDay() ? 0xFFFF0000 : 0xFF0000FF)
                || pixel(back.getBackground()) == (isDay() ? 0xFFFF0000 : 0xFF0000FF));
        assertTrue(site.requests().contains("GET " + URLs.URL_IMG_MEM + "/images/upload/" + (isDay() ? "am.png" : "pm.png")));
        ((Timer) ReflectionHelpers.getField(main, "mBgTimer")).cancel();
    }

    private static String barcode(String call, String fn) throws Exception {
        String head = "javascript:" + fn + "('data:image/png;base64,";
        assertTrue(call, call.startsWith(head) && call.endsWith("')"));
        byte[] png = java.util.Base64.getDecoder().decode(call.substring(head.length(), call.length() - 2).replace("\\u000a", ""));
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(png));
        assertEquals(700, img.getWidth());
        int[] px = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
        Result r = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(img.getWidth(), img.getHeight(), px))));
        assertEquals(BarcodeFormat.CODE_128, r.getBarcodeFormat());
        return r.getText();
    }

    @Test
    public void barcodeNeedsLoginThenCode128ImagesReachThePages() throws Exception {
        main = startMain(new Intent());
        WebView web = view(R.id.webView), pop = view(R.id.barCodeView);
        tap(R.id.btnBarCode);
        AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.onlyLoginService), ((TextView) login.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.INVISIBLE, shown(R.id.barCodeView));
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(URLs.URL_LOGIN, last(web));

        command("shlapp175804://setUserInfo?accessToken=t1&autoLoginYn=N");
        tap(R.id.quick_close);
        tap(R.id.quick_barcode);
        assertEquals("javascript:doOpenBarcodePop()", last(pop));
        assertEquals(View.VISIBLE, shown(R.id.barCodeView));
        assertEquals(View.INVISIBLE, shown(R.id.quick_menu_container));
        assertEquals(View.VISIBLE, shown(R.id.veil));

        shadowOf(pop).getWebViewClient().shouldOverrideUrlLoading(pop, "shlapp175804://getBarcodeImage?_t=12345678");
        assertEquals("12345678", barcode(last(pop), "setBarcodeImage"));
        assertEquals("javascript:fncQuickMenuHide();", last(web));
        ((JavaScriptInterface) shadowOf(pop).getJavascriptInterface("shlapp")).getBarcodeImage("87654321");
        assertEquals("87654321", barcode(last(web), "setMypageBarcodeImage"));

        js().closeBarcodePopup();
        waitFor("popup closed", () -> shown(R.id.barCodeView) == View.INVISIBLE);
        assertEquals(View.INVISIBLE, shown(R.id.quick_menu_container));
        assertEquals(View.INVISIBLE, shown(R.id.veil));
        assertEquals("javascript:$('.dimmed').hide();", last(web));
    }

    @Test
    public void pageCallsSwitchLanguageDatesPushChoiceAndBannerImage() throws Exception {
        main = startMain(new Intent());
        WebView web = view(R.id.webView), pop = view(R.id.barCodeView), menu = view(R.id.appTotalMenu);
        site.putImage("b1.png", png(0xFF00FF00, 40, 20), "image/png");
        mainData("{" + banners("S", "1", "null", "N", "", "") + "}");
        ImageView banner = (ImageView) ((ViewGroup) ((ViewGroup) view(R.id.recommend_container)).getChildAt(0)).getChildAt(0);
        waitFor("banner picture", () -> banner.getDrawable() != null);

        showing(web, URLs.URL_MAIN);
        js().getLang("KO");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(URLs.URL_MAIN + "?lang=ko", last(web));
        assertEquals(URLs.URL_MAIN + "?lang=ko", last(pop));
        assertEquals(URLs.URL_TOTAL_MENU + "?lang=ko", last(menu));
        assertEquals(View.INVISIBLE, menu.getVisibility());
        assertEquals("로그인|어디에서 머무르시겠어요?|", texts(view(R.id.btnLogin)) + texts(view(R.id.mainText1)));
        js().resetNativeScreen();
        assertEquals(shown(day(0), Locale.KOREAN), text(R.id.checkInDate));

        js().getLang("FR");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(URLs.URL_MAIN + "?lang=fr", last(web));
        assertEquals("Log in|Where would you like to stay?|", texts(view(R.id.btnLogin)) + texts(view(R.id.mainText1)));

        js().setSearchDate("2025-03-01", "2025-03-04", "3");
        assertEquals("2025-03-01,2025-03-04,3", js().getSearchDate());
        js().resetNativeScreen();
        assertEquals(day(0) + "," + day(1) + ",1", js().getSearchDate());
        assertEquals(shown(day(1), Locale.ENGLISH), text(R.id.checkOutDate));

        js().setLocationCancelInfo("Y");
        assertTrue(prefs().getBoolean("initialEntry", false));
        assertEquals("Y|Y", prefs().getString("pushSendYn", "") + "|" + prefs().getString("pushPermit", ""));
        assertEquals(main.getString(R.string.msg_push_ok) + new SimpleDateFormat("yyyy.MM.dd").format(new Date()), ShadowToast.getTextOfLatestToast());

        js().setImgData("b1.png", android.util.Base64.encodeToString(png(0xFF000000, 7, 5), android.util.Base64.DEFAULT));
        Bitmap shown = ((BitmapDrawable) banner.getDrawable()).getBitmap();
        assertEquals("7x5", shown.getWidth() + "x" + shown.getHeight());
    }

    private void assertTab(int[] tabs, int shownTab) {
        for (int i = 0; i < tabs.length; i++) {
            assertEquals("tab " + (i + 1), i == shownTab ? View.VISIBLE : View.INVISIBLE, shown(tabs[i]));
        }
    }
}
