package net.melrorix.shlapp.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.quavifen.api.ContinueData;
import com.quavifen.api.Quavifen;
import com.quavifen.api.Property;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import net.melrorix.shlapp.QuavifenDialog;
import net.melrorix.shlapp.R;
import net.melrorix.shlapp.MelrorixHotelsApp;
import net.melrorix.shlapp.common.CommonUtil;
import net.melrorix.shlapp.common.FlowLayout;
import net.melrorix.shlapp.common.PermissionUtil;
import net.melrorix.shlapp.databinding.ActivityMainBinding;
import net.melrorix.shlapp.db.DataBase;
import net.melrorix.shlapp.network.Functions;
import net.melrorix.shlapp.network.HttpURLConnectionAPI;
import net.melrorix.shlapp.network.JavaScriptInterface;
import net.melrorix.shlapp.network.URLs;
import net.melrorix.shlapp.ui.ProgressView;
import net.melrorix.shlapp.vo.MainBGImage;
import net.melrorix.shlapp.vo.MainData;
import net.melrorix.shlapp.vo.MainDataBanner;
import net.melrorix.shlapp.vo.MainDataKeyword;
import net.melrorix.shlapp.vo.SRncookie;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The timer tasks and the helper threads started in this class do not touch views themselves; each
 * posts a Runnable with runOnUiThread, so view changes and the shared fields below are updated on
 * the main thread.
 */
@SuppressLint("DefaultLocale")
public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";

    /**
     * Fallback night backgrounds for the slideshow when no PM images were downloaded; indexed by
     * mBgCnt, which is wrapped against DAY_IMAGES.length, so this array must be at least as long
     * as DAY_IMAGES.
     */
    private static int[] NIGHT_IMAGES = {R.drawable.bg_seoulshilla_night, R.drawable.bg_jejushilla_night,
            R.drawable.bg_stay_night};

    /**
     * Fallback day backgrounds; its length is the wrap bound used for both fallback arrays, so
     * adding a day image without a matching night image would push the night index past its end.
     */
    private static int[] DAY_IMAGES = {R.drawable.bg_seoulshilla_day, R.drawable.bg_jejushilla_day,
            R.drawable.bg_stay_day};

    /**
     * Request code passed to startActivityForResult by fileAttach and matched in onActivityResult
     * to hand the picked image back to the waiting file chooser callback.
     */
    private static final int REQUEST_ATTACH_FILE = 1;

    /**
     * Set by initLoad when the stored autoLogin is "Y" and an access token exists; the next finish
     * of the login page consumes it once to submit the token with Functions.fncLogin, and while it
     * is set the native overlay stays visible over the login page.
     */
    private boolean isAutoLogin = false;

    /**
     * True when the launch intent's link extra does not start with the main URL; a later finish of
     * the main page loads linkUrl and clears the flag, unless a pending push is served first.
     */
    private boolean isLink = false;

    /**
     * Result of the last touch, shared by OnSwipeTouchListener and the dialog callbacks it
     * creates; true when the gesture detector claimed the event or a tap started a navigation, and
     * a true value also brings up the progress view.
     */
    private boolean isHandled;
    /**
     * Deep link read from the launch intent's link extra in onCreate; it is only followed when
     * isLink is set.
     */
    private String linkUrl = "";

    /**
     * Home screen model holding member fields, keywords, banners and the check-in, check-out and
     * night values; setMainData replaces the whole object but carries the three date fields over
     * from the old instance.
     */
    public MainData appMainScreenData;

    /**
     * The tel: URL held between call() and doCall, because the CALL_PHONE permission request
     * answers asynchronously.
     */
    private String callUrl = "";

    /**
     * Two-press exit latch: the first back press on the main page sets it and the handler clears
     * it 2000 ms later; exit() called while it is set clears cookies and kills the process.
     */
    private boolean isExit = false;

    /**
     * Pending push navigation for a cold start: updatePush sets this and pushUrl before initLoad,
     * and the next finish of the main page loads pushUrl and empties it.
     */
    private boolean isPush = false;

    /**
     * Target of the pending push; an empty value means nothing is loaded even when isPush is set.
     */
    private String pushUrl = "";

    /**
     * Login state as the app sees it: set by the setUserInfo command and cleared when a page whose
     * URL contains logout finishes; it gates the barcode and coupon quick actions and decides
     * whether banners show prices.
     */
    private boolean isLogedIn = false;

    private ActivityMainBinding binding;

    /**
     * One touch listener shared by every tappable native view, keyword chip and banner card; it
     * dispatches on view id, or on the tag for chips and banners.
     */
    private OnSwipeTouchListener mainViewClickListener = null;

    /**
     * True while the Quavifen listener last reported a continue code; showMainNotice defers itself
     * while this is set.
     */
    private boolean isQuavifen = false;
    /**
     * Records that showMainNotice was deferred; the Quavifen listener calls it again once a code
     * that is neither continue nor blocking arrives.
     */
    private boolean isNoticeHeld = false;

    /**
     * Weekday names indexed by Calendar.DAY_OF_WEEK minus one, so index 0 is Sunday; getWeekStr
     * picks one of these four arrays by language.
     */
    private final String[] strWeekKo = {"일", "월", "화", "수", "목", "금", "토"};
    private final String[] strWeekJa = {"日", "月", "火", "水", "木", "金", "土"};
    private final String[] strWeekZh = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private final String[] strWeekEn = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    /**
     * Main content WebView; its current URL decides whether the native overlay (mainContainer) or
     * the page itself is shown.
     */
    private WebView webView;
    /**
     * Full menu WebView; it is opened by giving appTotalMenu layout weight 1 and appTotalMenuR
     * weight 0, and closed by the reverse, and the weight of appTotalMenuR is what onKeyDown and
     * totalMenuClose test.
     */
    private WebView totalMenu;
    /**
     * Same view as binding.barCodeView; it holds the barcode popup page, preloaded with the main
     * URL and told to draw the barcode by Functions.popBarcode or setBarcodeImage.
     */
    private WebView barcodePop;
    /**
     * Pending file chooser result for the main page; it must receive one reply, URIs or null, and
     * is nulled after replying so a later chooser starts clean.
     */
    private ValueCallback<Uri[]> valueCallback;
    /**
     * yyyy-MM-dd day stamp shared by the popup cookie entries and the notice "not today" marker;
     * the daily checks compare these strings for equality with today's stamp.
     */
    private SimpleDateFormat formatter;
    private SharedPreferences sharedPreferences;
    private ProgressView progress;
    private Gson gson;
    /**
     * One entry per banner card built by setRecommends; setImgData finds entries by their src
     * path.
     */
    private ArrayList<BannerImage> bannerImgList = null;
    /**
     * Two-letter language code used for weekday names, the localized overlay strings and the lang
     * parameter of reloaded pages.
     */
    private String language = "ko";
    /**
     * Animation holders reused by every transition; each start replaces the previous object, so
     * none of them is kept for later use.
     */
    private Animation inAnim, outAnim, barAnim;
    /**
     * Background image records parsed in getMainImage; setMainBGImage splits them into the AM and
     * PM view lists.
     */
    private ArrayList<MainBGImage> bgImageList;
    /**
     * Single timer that runs the alternating BGTimerFlip and BGTimerFlop tasks 5000 ms apart;
     * setMainBGImage creates it and onDestroy cancels it.
     */
    private Timer mBgTimer;
    /**
     * Off-screen ImageViews loaded with the day (AM) images; an empty or null list makes the
     * slideshow use DAY_IMAGES instead.
     */
    private ArrayList<ImageView> AMBGImageList;
    /**
     * Night (PM) counterpart of AMBGImageList, used after 18:00 and before 06:01.
     */
    private ArrayList<ImageView> PMBGImageList;
    /**
     * Slideshow position shared by both timer tasks; each task wraps it to zero once it reaches
     * the list length, uses it, then increments it.
     */
    private int mBgCnt = 0;

    /**
     * Popup WebView created by onCreateWindow and added to container; null when no popup is open,
     * which onKeyDown checks so back closes the popup first.
     */
    private WebView newWebView;

    /**
     * Session cookie value captured after each page finish; MyWebClient treats a navigation that
     * sees the same value as staying in the same session.
     */
    private String jsessionId = " ";
    /**
     * One-shot allowance for a navigation whose session cookie changed; set by the setUserInfo
     * command and by a finished logout page, and used up by the next in-app navigation in
     * MyWebClient.
     */
    private boolean isPass = false;

    /* 가이드 스와이프 페이지 현재 위치 */
    private int screenStep = 1;

    /**
     * Pairs a banner card's ImageView with the banner's fileWebPath, so setImgData can find the
     * view for an image delivered later.
     */
    class BannerImage {
        public ImageView iv;
        public String src;
    }

    /**
     * @param langType 변경될타입
     */
    public void changeLang(String langType) {
        // The field is set first because the Runnable below and getWeekStr read language rather
        // than the argument.
        language = langType;
        // A Resources object with the new locale is built from the assets and pushed back into the
        // configuration; the activity's own getResources() calls elsewhere are what
        // setAllTextString uses for its explicit labels.
        Configuration config = getResources().getConfiguration();
        config.locale = new Locale(langType);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Resources res = new Resources(getAssets(), dm, config);
        res.getString(R.string.main2Text1);
        res.updateConfiguration(config, res.getDisplayMetrics());
        // Runs on the UI thread because WebView calls must: the barcode popup and menu always
        // reload with the new lang parameter, but the main WebView is reloaded only when it is on
        // the main URL, so a page open elsewhere is left alone; the menu is reloaded hidden.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String url = URLs.URL_MAIN + "?lang=" + language;
                barcodePop.loadUrl(url);
                if (webView.getUrl().startsWith(URLs.URL_MAIN)) {
                    url = URLs.URL_MAIN + "?lang=" + language;
                    webView.loadUrl(url);
                }
                url = URLs.URL_TOTAL_MENU + "?lang=" + language;
                totalMenu.loadUrl(url);
                totalMenu.setVisibility(View.INVISIBLE);

                // Colours and localized strings are reapplied to the whole overlay so the native
                // text matches the new language.
                setAllTxtColor(binding.mainSlide);
                setAllTextString(binding.mainContainer);
            }
        });
    }

    /**
     * One half of the slideshow: puts the next image on mainView, starts alpha_zero on mainView2
     * and alpha_one on mainView, then schedules BGTimerFlip after 5000 ms, so the two views take
     * turns holding the new image.
     */
    class BGTimerFlop extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<ImageView> imgLst;
                    // Day or night is checked again on every tick, so the image source switches as
                    // soon as the clock crosses 06:01 or 18:00.
                    if (isDay()) {
                        imgLst = AMBGImageList;
                    } else {
                        imgLst = PMBGImageList;
                    }

                    // Without downloaded images the fallback arrays are used, wrapped against
                    // DAY_IMAGES.length; for example with three drawables, after the third tick
                    // mBgCnt is 3, equals the length and resets to 0 before indexing.
                    if (imgLst == null || imgLst.size() == 0) {
                        if (mBgCnt >= DAY_IMAGES.length) mBgCnt = 0;
                        if (isDay()) {
                            binding.mainView.setBackground(ContextCompat.getDrawable(MainActivity.this, DAY_IMAGES[mBgCnt]));
                        } else {
                            binding.mainView.setBackground(ContextCompat.getDrawable(MainActivity.this, NIGHT_IMAGES[mBgCnt]));
                        }
                    } else {
                        // Wraps against the chosen list, whose size can differ between AM and PM;
                        // for example with 4 PM images and mBgCnt 4 the index becomes 0.
                        if (mBgCnt >= imgLst.size()) mBgCnt = 0;
                        binding.mainView.setBackground(imgLst.get(mBgCnt).getDrawable());
                    }

                    inAnim = AnimationUtils.loadAnimation(binding.mainView2.getContext(), R.anim.alpha_zero);
                    binding.mainView2.clearAnimation();
                    binding.mainView2.startAnimation(inAnim);
                    outAnim = AnimationUtils.loadAnimation(binding.mainView.getContext(), R.anim.alpha_one);
                    binding.mainView.clearAnimation();
                    binding.mainView.startAnimation(outAnim);

                    // Incremented after use; the next task wraps it again if it passed the end.
                    mBgCnt++;

                    setAllTxtColor(binding.mainSlide);
                    setAllTextString(binding.mainContainer);

                    if (mBgTimer == null) {
                        mBgTimer = new Timer();
                    }

                    // No new task is queued once the activity is destroyed, which ends the
                    // flip/flop chain; onDestroy also cancels the timer.
                    if (!isDestroyed()) {
                        mBgTimer.schedule(new BGTimerFlip(), 5000);
                    }
                }
            });
        }
    }

    /**
     * Mirror of BGTimerFlop for mainView2: puts the next image there, fades the views the other
     * way and schedules BGTimerFlop 5000 ms later.
     */
    class BGTimerFlip extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<ImageView> imgLst;
                    if (isDay()) {
                        imgLst = AMBGImageList;
                    } else {
                        imgLst = PMBGImageList;
                    }

                    if (imgLst == null || imgLst.size() == 0) {
                        if (mBgCnt >= DAY_IMAGES.length) mBgCnt = 0;
                        if (isDay()) {
                            binding.mainView2.setBackground(ContextCompat.getDrawable(MainActivity.this, DAY_IMAGES[mBgCnt]));
                        } else {
                            binding.mainView2.setBackground(ContextCompat.getDrawable(MainActivity.this, NIGHT_IMAGES[mBgCnt]));
                        }
                    } else {
                        if (mBgCnt >= imgLst.size()) mBgCnt = 0;
                        binding.mainView2.setBackground(imgLst.get(mBgCnt).getDrawable());
                    }

                    inAnim = AnimationUtils.loadAnimation(binding.mainView.getContext(), R.anim.alpha_zero);
                    binding.mainView.clearAnimation();
                    binding.mainView.startAnimation(inAnim);
                    outAnim = AnimationUtils.loadAnimation(binding.mainView2.getContext(), R.anim.alpha_one);
                    binding.mainView2.clearAnimation();
                    binding.mainView2.startAnimation(outAnim);

                    mBgCnt++;

                    // Only this half refreshes the icons with checkDayNight, so a day/night change
                    // in the icons lags by at most one tick.
                    checkDayNight();
                    setAllTxtColor(binding.mainSlide);
                    setAllTextString(binding.mainContainer);

                    if (mBgTimer == null) {
                        mBgTimer = new Timer();
                    }

                    if (!isDestroyed()) {
                        mBgTimer.schedule(new BGTimerFlop(), 5000);
                    }
                }
            });
        }
    }

    /**
     * Back handling for the main screen: away from the main URL it reloads the main URL; on the
     * main URL the first call shows a toast and arms isExit for 2000 ms, and a call while armed
     * clears all cookies, finishes and kills the process.
     */
    private void exit() {
        if (!isExit) {
            if (webView.getUrl().startsWith(URLs.URL_MAIN)) {
                Toast.makeText(MainActivity.this, R.string.msg_exit, Toast.LENGTH_SHORT).show();
                isExit = true;
                handler.sendEmptyMessageDelayed(0, 2000);
            } else {
                webView.loadUrl(URLs.URL_MAIN);
                return;
            }
        } else {
            // Both cookie sets are cleared with empty callbacks; the process is killed right
            // after, without waiting for the results.
            CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                }
            });
            CookieManager.getInstance().removeSessionCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                }
            });
            finish();
            // Killing the process also stops the slideshow timer thread and drops all in-memory
            // state, so the next launch starts from onCreate.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Marks the push as read in the local DataBase, reports it to the server with the stored
     * registration token and pushSn, then navigates by the server's linkUrl. isNewIntent is true
     * when the activity was already running (onNewIntent) and the page is loaded directly; false
     * on a cold start, where the URL is parked in pushUrl and initLoad runs so the main page loads
     * first.
     */
    private void updatePush(Bundle bundle, boolean isNewIntent) {
        String tokenKey = sharedPreferences.getString("registrationToken", "");
        String pushSn = bundle.getString("pushSn");
        DataBase database = new DataBase(this);
        database.open(DataBase.WRITABLE);
        database.update(pushSn);
        // The local sequence number is read before the database closes; it builds the alert list
        // URL used when the server sends no link.
        final String seq = database.getSeq(pushSn);
        database.close();

        HashMap<String, String> params = new HashMap<>();
        params.put("tokenKey", tokenKey);
        params.put("pushSn", pushSn);
        new HttpURLConnectionAPI(URLs.URL_UPDATE_PUSH, params, new HttpURLConnectionAPI.OnCallbackListener() {
            @Override
            public void onComplete(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject model = json.getJSONObject("model");
                    String linkurl = model.getString("linkUrl");
                    if (isNewIntent) {
                        // An empty link opens the alert list at this push's entry; for example seq
                        // 12 gives URL_ALRIM_LIST with ?seq=12.
                        if (linkurl == null || linkurl.length() <= 0) {
                            linkurl = URLs.URL_ALRIM_LIST + "?seq=" + seq;
                            webView.loadUrl(linkurl);
                        } else {
                            // Links accepted by CommonUtil.isContainUrl stay in the WebView; any
                            // other link is handed to an outside app through ACTION_VIEW.
                            if (CommonUtil.isContainUrl(linkurl)) {
                                webView.loadUrl(linkurl);
                            } else {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(linkurl));
                                startActivity(intent);
                            }
                        }
                    } else {
                        if (linkurl == null || linkurl.length() <= 0) {
                            linkurl = URLs.URL_ALRIM_LIST + "?seq=" + seq;
                            isPush = true;
                            pushUrl = linkurl;
                            initLoad();
                        } else {
                            if (CommonUtil.isContainUrl(linkurl)) {
                                isPush = true;
                                pushUrl = linkurl;
                                initLoad();
                            } else {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(linkurl));
                                startActivity(intent);
                                // initLoad still runs after an outside link, so the app's own
                                // start page loads behind the outside app.
                                initLoad();
                            }
                        }
                    }
                } catch (JSONException e) {
                    Log.e(TAG, e.toString());
                    // On a malformed response or network failure a cold start still reaches
                    // initLoad; a running activity stays on its current page.
                    if (!isNewIntent) {
                        initLoad();
                    }
                }
            }

            @Override
            public void onFailed() {
                if (!isNewIntent) {
                    initLoad();
                }
            }
        });
    }

    /**
     * Chooses the first page: the login page when auto-login applies, else the main URL; it also
     * refreshes appVer, osType and bioType in preferences first, since later Functions.getAppInfo
     * calls hand these preferences to the pages.
     */
    private void initLoad() {
        // 토큰 값이 로그에 남지 않도록 키만 출력
        for (Map.Entry entry : sharedPreferences.getAll().entrySet()) {
            Log.d("initLoad : ", String.valueOf(entry.getKey()));
        }

        // The token is read once here for the auto-login decision at the end.
        String accessToken = sharedPreferences.getString("accessToken", "");
        sharedPreferences.edit().putString("appVer", CommonUtil.getVersionName(this)).apply();
        sharedPreferences.edit().putString("osType", "AOS").apply();

        // bioType is "B" only when fingerprint hardware exists, the lock screen is secured and at
        // least one fingerprint is enrolled; any failing check forces "X". onResume repeats the
        // same test.
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(this);
        String biotype = "X";
        if (fingerprintManager.isHardwareDetected()) {
            biotype = "B";
        }
        if (!keyguardManager.isKeyguardSecure()) {
            biotype = "X";
        }
        if (!fingerprintManager.hasEnrolledFingerprints()) {
            biotype = "X";
        }
        sharedPreferences.edit().putString("bioType", biotype).apply();
        // Auto-login needs both autoLogin "Y" and a non-empty token; for example after loginFail,
        // which empties the token and sets autoLogin "N", the main URL is loaded instead.
        if ("Y".equals(sharedPreferences.getString("autoLogin", "N")) && accessToken.length() > 0) {
            isAutoLogin = true;
            webView.loadUrl(URLs.URL_LOGIN);
        } else {
            // Today's popup-dismissal cookies are set on the main URL before it loads, so the page
            // sees them on its first request.
            setPopupCookie(URLs.URL_MAIN);
            webView.loadUrl(URLs.URL_MAIN);
        }
    }

    /**
     * Builds the whole screen in a fixed order: orientation and status bar, binding and listeners,
     * preferences, cookie and WebView setup for the three WebViews, then the launch-intent
     * decision between updatePush and initLoad, and last the Quavifen session. Preferences must be
     * loaded before initPopupCookie, initLoad and updatePush, which all read them.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A portrait request can throw IllegalStateException; it is ignored so start-up continues
        // with whatever orientation the system allows.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (IllegalStateException ex) {
        }

        // Dark status bar icons are requested during the day, matching the white status bar colour
        // set below.
        if (isDay()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        super.onCreate(savedInstanceState);

        // The language from CommonUtil replaces the default "ko" before any weekday or localized
        // text is built.
        language = CommonUtil.getLanguage();

        // binding must exist before anything below; every view lookup that follows goes through it
        // or findViewById on this layout.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);

        webView = binding.webView;
        totalMenu = binding.appTotalMenu;
        barcodePop = binding.barCodeView;
        // One listener instance is created before registration, so all views share its gesture
        // detector and swipe state.
        mainViewClickListener = new OnSwipeTouchListener(this);
        // An empty model lets setReservationDate and the touch handlers read date fields before
        // any data arrives.
        appMainScreenData = new MainData();

        // The first background is a fixed drawable until downloaded images arrive through
        // setMainBGImage; delayView covers the screen with the same image until the main page
        // finishes.
        if (isDay()) {
            binding.delayView.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.bg_seoulshilla_day));
            binding.mainView.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.bg_seoulshilla_day));
            CommonUtil.setStatusBarColor(MainActivity.this, R.color.colorWhite);
        } else {
            binding.delayView.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.bg_seoulshilla_night));
            binding.mainView.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.bg_seoulshilla_night));
            CommonUtil.setStatusBarColor(MainActivity.this, R.color.colorNight);
        }

        // Icons first, then text colours and localized strings for the whole overlay; BGTimerFlip
        // repeats this sequence on each tick.
        checkDayNight();
        setAllTxtColor(binding.mainSlide);
        setAllTextString(binding.mainContainer);

        // Every tappable native control gets the shared listener, which routes taps by id; a view
        // added here needs a matching case in OnSwipeTouchListener.onTouch to do anything beyond
        // swipe handling.
        findViewById(R.id.mainViewTitle).setOnTouchListener(mainViewClickListener);
        findViewById(R.id.mainViewCheck).setOnTouchListener(mainViewClickListener);
        findViewById(R.id.mainViewMenu).setOnTouchListener(mainViewClickListener);
        findViewById(R.id.btnLogin).setOnTouchListener(mainViewClickListener);
        findViewById(R.id.btnLogin2).setOnTouchListener(mainViewClickListener);
        findViewById(R.id.btnLogin3).setOnTouchListener(mainViewClickListener);
        findViewById(R.id.btnRegister).setOnTouchListener(mainViewClickListener);
        findViewById(R.id.btnRegister2).setOnTouchListener(mainViewClickListener);
        findViewById(R.id.btnRegister3).setOnTouchListener(mainViewClickListener);
        findViewById(R.id.btnSelHotel).setOnTouchListener(mainViewClickListener);
        findViewById(R.id.btnSelDate).setOnTouchListener(mainViewClickListener);
        findViewById(R.id.btnSelProduct).setOnTouchListener(mainViewClickListener);
        findViewById(R.id.search_hotel_container).setOnTouchListener(mainViewClickListener);
        findViewById(R.id.search_icon_container2).setOnTouchListener(mainViewClickListener);
        findViewById(R.id.search_date_container).setOnTouchListener(mainViewClickListener);
        findViewById(R.id.interest_text_container).setOnTouchListener(mainViewClickListener);
        findViewById(R.id.btnBarCode).setOnTouchListener(mainViewClickListener);
        findViewById(R.id.reward_container).setOnTouchListener(mainViewClickListener);
        findViewById(R.id.resvStat).setOnTouchListener(mainViewClickListener);
        findViewById(R.id.resvStatTxt).setOnTouchListener(mainViewClickListener);
        findViewById(R.id.cPoint).setOnTouchListener(mainViewClickListener);
        findViewById(R.id.couponCnt).setOnTouchListener(mainViewClickListener);
        findViewById(R.id.couponCntTxt).setOnTouchListener(mainViewClickListener);
        findViewById(R.id.grade).setOnTouchListener(mainViewClickListener);
        findViewById(R.id.gradeTxt).setOnTouchListener(mainViewClickListener);
        findViewById(R.id.memberSn).setOnTouchListener(mainViewClickListener);
        findViewById(R.id.memberSnTxt).setOnTouchListener(mainViewClickListener);

        findViewById(R.id.main_slide).setOnTouchListener(mainViewClickListener);
        findViewById(R.id.quick_close).setOnTouchListener(mainViewClickListener);
        findViewById(R.id.quick_open).setOnTouchListener(mainViewClickListener);

        findViewById(R.id.quick_close).setOnTouchListener(mainViewClickListener);
        findViewById(R.id.quick_home).setOnTouchListener(mainViewClickListener);
        findViewById(R.id.veil).setOnTouchListener(mainViewClickListener);

        findViewById(R.id.quick_barcode).setOnTouchListener(mainViewClickListener);
        findViewById(R.id.txt_quick_barcode).setOnTouchListener(mainViewClickListener);
        findViewById(R.id.quick_coupon).setOnTouchListener(mainViewClickListener);
        findViewById(R.id.txt_quick_coupon).setOnTouchListener(mainViewClickListener);
        findViewById(R.id.quick_book).setOnTouchListener(mainViewClickListener);
        findViewById(R.id.txt_quick_book).setOnTouchListener(mainViewClickListener);
        findViewById(R.id.quick_dining).setOnTouchListener(mainViewClickListener);
        findViewById(R.id.txt_quick_dining).setOnTouchListener(mainViewClickListener);

        findViewById(R.id.guide_container).setOnTouchListener(mainViewClickListener);

        findViewById(R.id.btn_page_left).setOnTouchListener(mainViewClickListener);
        findViewById(R.id.btn_page_right).setOnTouchListener(mainViewClickListener);
        findViewById(R.id.btn_guide_skip).setOnTouchListener(mainViewClickListener);

        // Preferences must be loaded here, before initPopupCookie, initLoad and updatePush read
        // them.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);

        // initialEntry stays false until setLocationCancelInfo runs, so on a first run
        // mainBackground stays shown until the main page finishes.
        if (!sharedPreferences.getBoolean("initialEntry", false)) {
            binding.mainBackground.setVisibility(View.VISIBLE);
        }

        // formatter and gson must be ready before initPopupCookie on the next line uses them.
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        gson = new Gson();

        // Stored popup-dismissal entries not dated today are dropped before any page loads.
        initPopupCookie();

        // Cookies are wiped on every start, so no session survives a restart; today's popup
        // cookies are added back per URL by setPopupCookie.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.removeSessionCookies(null);
        cookieManager.setAcceptCookie(true);
        // Third-party cookies are accepted for the main WebView only; the menu and barcode
        // WebViews keep the default.
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setWebViewClient(new MyWebClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        // The settings below are repeated almost line for line for barcodePop and totalMenu; a
        // change here usually needs the same change there.
        webView.setInitialScale(1);
        // Page scripts reach a JavaScriptInterface under the name shlapp; each of the three
        // WebViews gets its own instance bound to this activity.
        webView.addJavascriptInterface(new JavaScriptInterface(this), "shlapp");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setTextZoom(100);
        // Caching is off, so every load goes to the network and member data is never served from
        // cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Mixed content is refused: an HTTPS page cannot load HTTP subresources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // The whole user agent string is replaced by "APP", not appended to.
        webSettings.setUserAgentString("APP");

        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        // Multiple windows let window.open on the main page reach
        // MyWebChromeClient.onCreateWindow.
        webSettings.setSupportMultipleWindows(true);
        barcodePop.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Every navigation inside the barcode popup is cancelled by returning true; only URLs with
        // the shlapp175804 prefix are acted on, through customLoad.
        barcodePop.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();

                if (url.startsWith("shlapp175804")) {
                    customLoad(view, url);
                }

                return true;
            }

            // The String overload is the one older WebView versions call; it keeps the same rule
            // as the request overload above.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("shlapp175804")) {
                    customLoad(view, url);
                }

                return true;
            }
        });

        // A window.close from the popup page only hides the view, so the same WebView and its
        // loaded page can be shown again.
        barcodePop.setWebChromeClient(new WebChromeClient(){
            public void onCloseWindow(WebView window) {
                barcodePop.setVisibility(View.INVISIBLE);
            }
        });

        barcodePop.setInitialScale(1);
        barcodePop.addJavascriptInterface(new JavaScriptInterface(this), "shlapp");
        WebSettings barcodePopSetting = barcodePop.getSettings();
        barcodePopSetting.setJavaScriptEnabled(true);
        barcodePopSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        barcodePopSetting.setLoadsImagesAutomatically(true);
        barcodePopSetting.setUseWideViewPort(true);
        barcodePopSetting.setTextZoom(100);
        barcodePopSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        barcodePopSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        barcodePopSetting.setUserAgentString("APP");

        // supports for local storage
        barcodePopSetting.setDomStorageEnabled(true);

        // Allow access files
        barcodePopSetting.setAllowFileAccess(true);
        barcodePopSetting.setAllowContentAccess(true);

        // Preloaded at start-up so the barcode can be drawn without waiting for a page load.
        barcodePop.loadUrl(URLs.URL_MAIN);

        totalMenu.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        totalMenu.addJavascriptInterface(new JavaScriptInterface(this), "shlapp");
        // Links tapped in the menu: internal ones open in the main WebView (or just show the
        // native overlay for /mbl/index.do), after which the menu stops, clears history, reloads
        // its own page and collapses; a link containing appTotalMenu.do is consumed without any
        // load, external hosts go to an outside app, commands go to customLoad.
        totalMenu.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // Only the part before '?' is logged.
                Log.d(TAG, "Total Menu WebView(shouldOverrideUrlLoading) : " + url.split("\\?")[0]);
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    boolean isInternal = CommonUtil.isContainUrl(url);
                    if (isInternal) {
                        if (!url.contains("appTotalMenu.do")) {
                            if (url.contains("/mbl/index.do")) {
                                binding.mainContainer.setVisibility(View.VISIBLE);
                            } else {
                                // The progress view is created only if none is showing;
                                // setMainScreen or the next touch dismisses it.
                                if (progress == null) {
                                    progress = ProgressView.show(MainActivity.this);
                                }
                                webView.loadUrl(url);
                                webView.setVisibility(View.VISIBLE);
                            }
                            // The menu's own load is stopped and its page reloaded with empty
                            // history, so it opens at its top page next time.
                            view.stopLoading();
                            view.clearHistory();
                            view.loadUrl(URLs.URL_TOTAL_MENU);
                            // Collapse: appTotalMenuR weight 1 and appTotalMenu weight 0 hide the
                            // menu; the same pair of assignments appears wherever the menu closes.
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.appTotalMenuR.getLayoutParams();
                            params.weight = 1.0f;
                            binding.appTotalMenuR.setLayoutParams(params);
                            params = (LinearLayout.LayoutParams) binding.appTotalMenu.getLayoutParams();
                            params.weight = 0.0f;
                            binding.appTotalMenu.setLayoutParams(params);
                        }
                    } else {
                        // 외부 웹 사이트
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }
                    return true;
                } else if (url.startsWith("shlapp175804")) {
                    customLoad(view, url);
                    return true;
                } else {
                    // Other schemes go to CommonUtil.isCallApp, whose return value decides whether
                    // the WebView also tries to load the URL.
                    return CommonUtil.isCallApp(MainActivity.this, url);
                }
            }

            // String overload for older WebView versions; it must stay in step with the request
            // overload above.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG, "Total Menu WebView(shouldOverrideUrlLoading) : " + url.split("\\?")[0]);
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    boolean isInternal = CommonUtil.isContainUrl(url);
                    if (isInternal) {
                        if (!url.contains("appTotalMenu.do")) {
                            if (url.contains("/mbl/index.do")) {
                                binding.mainContainer.setVisibility(View.VISIBLE);
                            } else {
                                if (progress == null) {
                                    progress = ProgressView.show(MainActivity.this);
                                }
                                webView.loadUrl(url);
                                webView.setVisibility(View.VISIBLE);
                            }
                            view.stopLoading();
                            view.clearHistory();
                            view.loadUrl(URLs.URL_TOTAL_MENU);
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.appTotalMenuR.getLayoutParams();
                            params.weight = 1.0f;
                            binding.appTotalMenuR.setLayoutParams(params);
                            params = (LinearLayout.LayoutParams) binding.appTotalMenu.getLayoutParams();
                            params.weight = 0.0f;
                            binding.appTotalMenu.setLayoutParams(params);
                        }
                    } else {
                        // 외부 웹 사이트
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }
                    return true;
                } else if (url.startsWith("shlapp175804")) {
                    customLoad(view, url);
                    return true;
                } else {
                    return CommonUtil.isCallApp(MainActivity.this, url);
                }
            }
        });

        // window.close from the menu page collapses the menu with the same weight swap.
        totalMenu.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onCloseWindow(WebView window) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.appTotalMenuR.getLayoutParams();
                params.weight = 1.0f;
                binding.appTotalMenuR.setLayoutParams(params);
                params = (LinearLayout.LayoutParams) binding.appTotalMenu.getLayoutParams();
                params.weight = 0.0f;
                binding.appTotalMenu.setLayoutParams(params);
            }

            // Shows the page's alert as a non-cancelable native dialog; returning true tells
            // WebView the app handles it, so result.confirm must be called, which the OK button
            // does, or the page's script stays blocked.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setCancelable(false);
                builder.setMessage(message);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                builder.create().show();
                return true;
            }

            // Native confirm dialog: OK confirms and Cancel cancels the JsResult, and
            // setCancelable(false) ensures one of the two is always chosen.
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setCancelable(false);
                builder.setMessage(message);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });
                builder.create().show();
                return true;
            }
        });

        totalMenu.setInitialScale(1);
        WebSettings totalMenuSettings = totalMenu.getSettings();
        totalMenuSettings.setJavaScriptEnabled(true);
        totalMenuSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        totalMenuSettings.setLoadsImagesAutomatically(true);
        totalMenuSettings.setUseWideViewPort(true);
        totalMenuSettings.setTextZoom(100);
        totalMenuSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        totalMenuSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        totalMenuSettings.setUserAgentString("APP");

        // supports for local storage
        totalMenuSettings.setDomStorageEnabled(true);

        // Allow access files
        totalMenuSettings.setAllowFileAccess(true);
        totalMenuSettings.setAllowContentAccess(true);

        totalMenu.loadUrl(URLs.URL_TOTAL_MENU);

        // Launch extras: a non-empty link extra takes the deep-link path, and any other extras are
        // treated as a push tap handled by updatePush, which calls initLoad itself on a cold
        // start.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            linkUrl = CommonUtil.getBundleValue(bundle, "link");
            if (linkUrl == null || linkUrl.length() <= 0) {
                updatePush(bundle, false);
            } else {
                // A link that starts with the main URL is not followed separately, since initLoad
                // loads the main page anyway.
                if (!linkUrl.startsWith(URLs.URL_MAIN)) {
                    isLink = true;
                }
                initLoad();
            }
        } else {
            initLoad();
        }

        // Connection settings go on the shared default Property before BEGIN runs: HTTPS on port
        // 443, a 3-second timeout and one retry.
        Property property = Property.getDefaultInstance();
        property.setProtocol("https");
        property.setHost("info.shilladfs.com");
        property.setPort(443);
        property.setTimeout(3); // timeout (second) 기본 3초
        property.setRetry(1);
        // The listener receives status codes: continue codes set isQuavifen and return early, so
        // END is not called and the session goes on; any other code that is not blocking clears
        // isQuavifen, replays a held notice and reaches END. Blocking codes also reach END but
        // leave isQuavifen as it was.
        Quavifen.BEGIN("service_1", URLs.QUAVIFEN_ACTION_ID,  QuavifenDialog.Show(this), new Quavifen.Listener() {
            @Override
            public void quavifenMessage(@NonNull final Quavifen quavifen, @NonNull final Quavifen.EvnetCode code) {
                try {
                    Log.d(":quavifen", "quavifenMessage -> code: " + code + " / " + quavifen.getResponse().getCode() + " ttl=" + quavifen.getResponse().getTTL());

                    if (code.isContinue()) {
                        isQuavifen = true;
                        final ContinueData continueData = quavifen.getContinueData();
                        // Interval updates skip the detailed log; other continue codes log wait
                        // time, progress, queue counts, TPS, TTL and the UI limits from
                        // ContinueData and the response.
                        if(code != Quavifen.EvnetCode.ContinueInterval) {
                            // ContinueData Log
                            String message =   "    예상대기시간:" + continueData.getCurrentWaitTimeSecond() + "초" +
                                    "\n    진   행   율:" + continueData.getCurrentWaitPercent() + "%" +
                                    "\n    대기자수(앞):" + continueData.getCurrentWaitCount() + "명" +
                                    "\n    대기자수(뒤):" + continueData.getCurrentNextCount() + "명" +
                                    "\n 초당처리량(TPS):" + quavifen.getResponse().getTPS() +
                                    "\n   확인주기(TTL):" + quavifen.getResponse().getTTL() + "초" +
                                    "\n   notice acount:" + continueData.getAcountNotice() +
                                    "\n   update acount:" + continueData.getUpdateAcount() +
                                    "\nUI     표시대기시간:" + quavifen.getProperty().getUiWaitTimeLimit() + "초" +
                                    "\nUI 표시대기자수(앞):" + quavifen.getProperty().getUiWaitCountLimit() + "명" +
                                    "\nUI 표시대기자수(뒤):" + quavifen.getProperty().getUiNextCountLimit() + "명";
                            Log.d(":quavifen", "-------------------------\n" + message);
                        }
                        return;
                    } else if (code.isSuccess()) {
                        if (code == Quavifen.EvnetCode.Success
                                || code == Quavifen.EvnetCode.NotUsed
                                || code == Quavifen.EvnetCode.Bypass
                                || code == Quavifen.EvnetCode.ErrorBypass) {
                        } else if (code == Quavifen.EvnetCode.ExpressNumber) {
                        }
                    } else if (code.isBlocking()) {
                        if(code == Quavifen.EvnetCode.Block) {
                        }else if(code == Quavifen.EvnetCode.IpBlock) {
                        }
                    } else if (code.isStop()) {
                    }
                    // Clearing isQuavifen before calling showMainNotice matters, because
                    // showMainNotice would otherwise defer itself again.
                    if (!code.isBlocking()) {
                        isQuavifen = false;
                        if (isNoticeHeld) showMainNotice();
                    }
                    Quavifen.END();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Created on the main thread during construction, so it handles messages on the main looper;
     * exit() posts a message 2000 ms after the first back press to disarm isExit.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    /**
     * Navigation rules for the main WebView: external hosts go to outside apps, tel: goes to the
     * dialer path and command URLs go to customLoad; internal loads pass only while the session
     * cookie is unchanged or once after isPass is set, and any other internal load restarts the
     * app at initLoad.
     */
    private class MyWebClient extends WebViewClient {
        /**
         * True until the main URL finishes loading for the first time in this activity; that first
         * finish requests background images and may show the notice.
         */
        boolean isFirst = true;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest webResourceRequest) {
            String url = webResourceRequest.getUrl().toString();
            Log.d(TAG, "Main WebView(shouldOverrideUrlLoading) : " + url.split("\\?")[0]);
            if ( url.contains("appDateSearch") ) {
                Date date = new Date();
                Log.d(TAG, date.getTime()+"");
            }

            if (url.startsWith("http://") || url.startsWith("https://")) {
                // Today's popup cookies are applied to every HTTP(S) URL before the decision,
                // whichever way it goes.
                setPopupCookie(url);
                if (CommonUtil.isContainUrl(url)) {
                    // Download links are not loaded here; contentsDownLoad opens them in an
                    // outside viewer.
                    if (url.contains("/contents/download.do?")) {
                        contentsDownLoad(url);
                        return true;
                    } else {
                        if (progress == null) {
                            progress = ProgressView.show(MainActivity.this);
                        }

                        // The current session cookie is compared with the value captured at the
                        // last page finish.
                        final String tmpJsessionId = CommonUtil.getJsessionId(URLs.URL);

                        // Same session: below API 24 there is no redirect flag, so canGoBack is
                        // the test; from 24 on, redirects are reloaded with loadUrl and consumed,
                        // and other loads are left to the WebView by returning false.
                        if (jsessionId.equals(tmpJsessionId)) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                if (view.canGoBack()) {
                                    view.loadUrl(url);
                                    return true;
                                } else {
                                    return false;
                                }
                            } else {
                                if (webResourceRequest.isRedirect()) {
                                    view.loadUrl(url);
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        }

                        // Session changed but a pass was granted: the pass is used up here,
                        // whichever branch follows, so only one changed-session navigation goes
                        // through.
                        if (isPass) {
                            isPass = false;
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                if (view.canGoBack()) {
                                    view.loadUrl(url);
                                    return true;
                                } else {
                                    return false;
                                }
                            } else {
                                if (webResourceRequest.isRedirect()) {
                                    view.loadUrl(url);
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        } else {
                            //정상적인 방법이 아니면 홈 다시 시작하도록.
                            initLoad();
                            return true;
                        }
                    }

                } else {
                    // 외부 웹 사이트
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
            } else if (url.startsWith("tel:")) {
                call(url);
            } else if (url.startsWith("shlapp175804")) {
                customLoad(view, url);
            }
            // Anything not allowed above ends here; returning true keeps the WebView from loading
            // it.
            return true;
        }

        /**
         * Same rules as the request overload, but always tested with canGoBack, since this
         * callback has no redirect flag.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "Main WebView(shouldOverrideUrlLoading) : " + url.split("\\?")[0]);
            if ( url.contains("appDateSearch") ) {
                Date date = new Date();
                Log.d(TAG, date.getTime()+"");
            }

            if (url.startsWith("http://") || url.startsWith("https://")) {
                setPopupCookie(url);
                if (CommonUtil.isContainUrl(url)) {
                    if (url.contains("/contents/download.do?")) {
                        contentsDownLoad(url);
                        return true;
                    } else {
                        if (progress == null) {
                            progress = ProgressView.show(MainActivity.this);
                        }

                        final String tmpJsessionId = CommonUtil.getJsessionId(URLs.URL);

                        if (jsessionId.equals(tmpJsessionId)) {
                            if (view.canGoBack()) {
                                view.loadUrl(url);
                                return true;
                            } else {
                                return false;
                            }
                        }
                        if (isPass) {
                            isPass = false;

                            if (view.canGoBack()) {
                                view.loadUrl(url);
                                return true;
                            } else {
                                return false;
                            }

                        } else {
                            //정상적인 방법이 아니면 홈 다시 시작하도록.
                            initLoad();
                            return true;
                        }
                    }
                } else {
                    // 외부 웹 사이트
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
            } else if (url.startsWith("tel:")) {
                call(url);
            } else if (url.startsWith("shlapp175804")) {
                customLoad(view, url);
            }

            return true;
        }

        /**
         * Page start: shows the progress view, and for any main-page variant shows the native
         * overlay, hides the WebView and asks the page for member data with Functions.reqMainData;
         * old main URLs and /mbl/index.do are then replaced by the current main URL.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d(TAG, "Main WebView(Page Start) : " + url);

            if (progress == null) {
                progress = ProgressView.show(MainActivity.this);
            }

            // getUrl can still be null at the first start; nothing beyond the progress view is
            // done then.
            if (view.getUrl() == null) {
                return;
            }

            if (view.getUrl().contains("/mbl/index.do") || view.getUrl().startsWith(URLs.URL_MAIN_OLD2) || view.getUrl().startsWith(URLs.URL_MAIN) || view.getUrl().startsWith(URLs.URL_MAIN_OLD)) {
                binding.mainContainer.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);
                Functions.reqMainData(view);
            }

            // Old main addresses are stopped and reloaded as URL_MAIN, so the later steps only
            // ever see the current main URL.
            if (view.getUrl().contains("/mbl/index.do") || view.getUrl().startsWith(URLs.URL_MAIN_OLD) || view.getUrl().startsWith(URLs.URL_MAIN_OLD2)) {
                view.stopLoading();
                view.loadUrl(URLs.URL_MAIN);
            }
        }

        /**
         * Page finish: records the session cookie, renders the overlay if a load was in progress,
         * sets the status bar colour, decides whether the overlay or the page shows, and runs the
         * page-specific steps for the main, login, settings, logout and alert-list pages.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d(TAG, "Main WebView(Page Finish) : " + url);
            // Opening the join page while logged in shows a notice; the page itself stays loaded.
            if (url.contains("/join/mblViewBrowsewrap.do") && isLogedIn) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setMessage(R.string.existJoin);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.create().show();
            }
            // Cookies are flushed to storage, then the session cookie is captured for
            // MyWebClient's next comparison.
            CookieManager.getInstance().flush();

            jsessionId = CommonUtil.getJsessionId(URLs.URL);

            // A non-null progress view means a load started from this activity is ending;
            // setMainScreen renders and dismisses it.
            if (progress != null) {
                setMainScreen();
            }

            // 상태표시줄 색 변경
            if ((view.getUrl().contains("/mbl/index.do")) || (view.getUrl().startsWith(URLs.URL_MAIN)) || (view.getUrl().startsWith(URLs.URL_MAIN_OLD)) || (view.getUrl().contains("appHotelSearch.do")) || (view.getUrl().contains("appDateSearch.do")) || (view.getUrl().contains("appRoomPeopleSearch.do")) || (view.getUrl().contains("mblSetStep0.do")) || (view.getUrl().contains("mblSetStep1.do")) || (view.getUrl().contains("mblSetStep2Pric.do")) || (view.getUrl().contains("mblSetStep3.do")) || (view.getUrl().contains("mblSaveResv.do")) || (view.getUrl().contains("mblSetStep4.do")) ) {
                if (isDay()) {
                    CommonUtil.setStatusBarColor(MainActivity.this, R.color.colorWhite);
                } else {
                    CommonUtil.setStatusBarColor(MainActivity.this, R.color.colorNight);
                }
            } else if (url.contains(URLs.URL_STAY_MOBILE) || url.contains("72.2.220.73:8076")) {
                CommonUtil.setStatusBarColor(MainActivity.this, R.color.colorStatusBarStay);
            } else if (url.contains(URLs.URL_MONOGRAM) || url.contains("72.2.220.73:8102")) {
                CommonUtil.setStatusBarColor(MainActivity.this, R.color.colorStatusBarMonogram);
            } else {
                CommonUtil.setStatusBarColor(MainActivity.this, R.color.colorStatusBar);
            }

            // Any page other than the main URL, or the login page during auto-login, hides the
            // native overlay, collapses the menu and shows the WebView.
            if (view.getUrl().startsWith(URLs.URL_MAIN) || (isAutoLogin && view.getUrl().contains("/mbl/login.do"))) {

            } else {
                binding.mainContainer.setVisibility(View.INVISIBLE);
                LinearLayout.LayoutParams creLayoutParam = (LinearLayout.LayoutParams) binding.appTotalMenuR.getLayoutParams();
                creLayoutParam.weight = 1.0f;
                binding.appTotalMenuR.setLayoutParams(creLayoutParam);
                creLayoutParam = (LinearLayout.LayoutParams) binding.appTotalMenu.getLayoutParams();
                creLayoutParam.weight = 0.0f;
                binding.appTotalMenu.setLayoutParams(creLayoutParam);

                webView.setVisibility(View.VISIBLE);
            }

            if (view.getUrl().startsWith(URLs.URL_MAIN)) {
                // isFirst belongs to this MyWebClient instance, so the image request and first
                // notice check run once per activity.
                if (isFirst) {
                    Functions.reqMainImage(webView);
                    isFirst = false;

                    if (sharedPreferences.getBoolean("initialEntry", false)) {
                        showMainNotice();
                    }
                }

                // First run: with initialEntry false the page shows the access prompt through
                // Functions.popAccessCancel and stays visible instead of the overlay;
                // setLocationCancelInfo later sets the flag.
                if (!sharedPreferences.getBoolean("initialEntry", false)) {
                    Functions.popAccessCancel(webView, true);
                    binding.webView.setVisibility(View.VISIBLE);
                    binding.mainContainer.setVisibility(View.INVISIBLE);
                    binding.mainBackground.setVisibility(View.GONE);
                    binding.delayView.setVisibility(View.GONE);
                } else {
                    if (binding.delayView.getVisibility() == View.VISIBLE) {
                        binding.delayView.setVisibility(View.GONE);
                    }

                    setMainScreen();

                    binding.mainContainer.setVisibility(View.VISIBLE);
                    // A pending push is served before a pending deep link; each is consumed once,
                    // and isLink stays pending if a push was served on this finish.
                    if (isPush) {
                        isPush = false;
                        if (pushUrl.length() > 0) {
                            webView.loadUrl(pushUrl);
                            pushUrl = "";
                        }
                    } else if (isLink) {
                        isLink = false;
                        webView.loadUrl(linkUrl);
                    }
                }
            } else if (view.getUrl().contains("/mbl/login.do")) {
                // On the login page initBio clears fingerprint data if fingerprints were removed,
                // the page receives the app info and the autoLogin flag, and with isAutoLogin the
                // stored token is submitted once with type "A".
                initBio();
                Functions.getAppInfo(webView, CommonUtil.toJsonObject(sharedPreferences));

                String autoLoginYn  = sharedPreferences.getString("autoLogin", "N");

                Functions.fncAutoLoginYn(view, autoLoginYn);
                if (isAutoLogin) {
                    isAutoLogin = false;
                    String token = sharedPreferences.getString("accessToken", "");
                    Functions.fncLogin(view, token, "A");
                }
            } else if (view.getUrl().contains(URLs.URL_SETTING)) {
                initBio();
                Functions.getAppInfo(view, CommonUtil.toJsonObject(sharedPreferences));
            }else if (view.getUrl().contains("logout")) {
                // A URL containing logout grants one pass for the session change it causes, marks
                // the user logged out and turns auto-login off.
                isPass = true;
                isLogedIn = false;
                sharedPreferences.edit().putString("autoLogin", "N").apply();
            } else {
                Functions.getAppInfo(webView, CommonUtil.toJsonObject(sharedPreferences));
            }

            // The alert list page gets the local push list: entries are pruned with delete30, and
            // the JSON from select is passed to the page's getList function.
            if (view.getUrl() != null && view.getUrl().contains("/mbl/message/appAlrimList.do")) {
                DataBase database = new DataBase(MainActivity.this);
                database.open(DataBase.WRITABLE);
                database.delete30();

                final String json = database.select();
                database.close();

                String url2 = "javascript:getList('" + json + "')";
                webView.loadUrl(url2);
            }

        }

        /**
         * Any reported error blanks the page and offers only OK, which sets isExit so exit() goes
         * straight to its final branch and kills the process.
         */
        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            Log.d(TAG, "Main WebView(Page Error) : " + failingUrl);
            webView.loadUrl("about:blank");
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setMessage(R.string.msg_network_error);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isExit = true;
                    exit();
                }
            });
            builder.create().show();
        }

        /**
         * Every SSL error, whatever its type, cancels the load; the listed cases all fall through
         * to default. The only button ends the app through exit() with isExit set.
         */
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            switch (error.getPrimaryError()) {
                case SslError.SSL_EXPIRED:
                case SslError.SSL_IDMISMATCH:
                case SslError.SSL_UNTRUSTED:
                case SslError.SSL_DATE_INVALID:
                default:
                    handler.cancel();
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    builder.setTitle(R.string.sslErrorAlert);
                    builder.setMessage(R.string.msg_ssl_error);
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            isExit = true;
                            exit();
                        }
                    });
                    builder.setCancelable(false);
                    builder.create().show();
                    break;
            }
        }
    }

    /**
     * Handles window.open, JavaScript alert and confirm dialogs, and file picking for the main
     * WebView.
     */
    private class MyWebChromeClient extends WebChromeClient {
        /**
         * Creates a full-size popup WebView, adds it to container over the content and hands it to
         * the opener through the WebViewTransport in resultMsg; sendToTarget completes the
         * window.open.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            newWebView = new WebView(MainActivity.this);
            newWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            WebSettings webSettings = newWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            newWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest webResourceRequest) {
                    view.setVisibility(View.VISIBLE);
                    CommonUtil.setStatusBarColor(MainActivity.this, R.color.colorStatusBarPopup);

                    String url = webResourceRequest.getUrl().toString();
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        boolean isInternal = false;
                        // Internal hosts are matched here by substring against URLs.CONTAIN_URLS
                        // directly; a host not listed opens in an outside app.
                        for (String subUrl : URLs.CONTAIN_URLS) {
                            if (url.contains(subUrl)) {
                                isInternal = true;
                                break;
                            }
                        }
                        if (!isInternal) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                            return true;
                        }
                    } else {
                        return CommonUtil.isCallApp(MainActivity.this, url);
                    }

                    // Same load rule as the main WebView: canGoBack below API 24, the redirect
                    // flag from 24 on.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        if (view.canGoBack()) {
                            view.loadUrl(url);
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        if (webResourceRequest.isRedirect()) {
                            view.loadUrl(url);
                            return true;
                        } else {
                            return false;
                        }
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.setVisibility(View.VISIBLE);
                    CommonUtil.setStatusBarColor(MainActivity.this, R.color.colorStatusBarPopup);

                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        // In this overload only links containing the Play store host leave the
                        // app; other HTTP(S) links stay in the popup.
                        if (url.contains("play.google.com")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                            return true;
                        }
                        if (view.canGoBack()) {
                            view.loadUrl(url);
                            return true;
                        }
                    } else {
                        return CommonUtil.isCallApp(MainActivity.this, url);
                    }

                    return false;
                }
            });
            newWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onCloseWindow(WebView window) {
                    // window.close removes the popup, restores the default status bar colour and
                    // clears newWebView, so back presses go to the main WebView again.
                    binding.container.removeView(newWebView);

                    CommonUtil.setStatusBarColor(MainActivity.this, R.color.colorStatusBar);
                    newWebView = null;
                }
            });
            binding.container.addView(newWebView);
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
            return true;
        }


        /**
         * Non-cancelable native alert; OK confirms the JsResult, which unblocks the page's script.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setCancelable(false);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            builder.create().show();
            return true;
        }

        /**
         * Native confirm dialog: OK confirms and Cancel cancels, so the page always receives an
         * answer.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setCancelable(false);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });
            builder.create().show();
            return true;
        }

        /**
         * An earlier callback is answered with null first, since each chooser callback needs one
         * reply; the new callback waits in valueCallback, and the picker opens only when
         * PermissionGen reports storage granted, through doStorage.
         */
        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (valueCallback != null) {
                valueCallback.onReceiveValue(null);
            }

            valueCallback = filePathCallback;
            PermissionGen.with(MainActivity.this).addRequestCode(PermissionUtil.STORAGE).permissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}).request();

            return true;
        }
    }

    /**
     * Renders appMainScreenData into the overlay: member or anonymous panels, keyword chips,
     * banners and dates, then reloads the menu and ends the progress view. It runs after data
     * arrives, after page finishes and after swipes, so each part rebuilds its views rather than
     * adding to them.
     */
    private void setMainScreen() {
        if (appMainScreenData == null) {
            return;
        }

        // The member view needs both name and number; otherwise all three panels show their
        // anonymous variants.
        if (appMainScreenData.name != null && appMainScreenData.number != null) {
            DecimalFormat df  = new DecimalFormat("#,###");

            binding.mainContainer1Anonymous.setVisibility(View.INVISIBLE);
            binding.mainContainer1Member.setVisibility(View.VISIBLE);
            binding.mainContainer2Anonymous.setVisibility(View.INVISIBLE);
            binding.mainContainer2Member.setVisibility(View.VISIBLE);
            binding.mainContainer3Anonymous.setVisibility(View.INVISIBLE);
            binding.mainContainer3Member.setVisibility(View.VISIBLE);
            binding.nameTxt.setText(getResources().getString(R.string.msg_welcome2));
            binding.nameTxt2.setText(appMainScreenData.name + getResources().getString(R.string.msg_welcome));
            binding.nameTxt3.setText(appMainScreenData.name + getResources().getString(R.string.msg_welcome));
            binding.resvStat.setText(appMainScreenData.name);
            // point is parsed as a double and grouped; for example "12345" shows as "12,345 P".
            // setMainData has already turned it into a whole-number string.
            binding.pntStatTxt.setText(df.format(Double.parseDouble(appMainScreenData.point)) + " P");
            binding.gradeTxt.setText(appMainScreenData.level);
            binding.memberSnTxt.setText(appMainScreenData.number);
            binding.couponCntTxt.setText(appMainScreenData.coupon);
        } else {
            binding.mainContainer1Anonymous.setVisibility(View.VISIBLE);
            binding.mainContainer1Member.setVisibility(View.INVISIBLE);
            binding.mainContainer2Anonymous.setVisibility(View.VISIBLE);
            binding.mainContainer2Member.setVisibility(View.INVISIBLE);
            binding.mainContainer3Anonymous.setVisibility(View.VISIBLE);
            binding.mainContainer3Member.setVisibility(View.INVISIBLE);
        }

        setKeywords(appMainScreenData.keyword);
        setRecommends(appMainScreenData.banner);
        setReservationDate();

        // The menu WebView is reloaded on every render.
        totalMenu.loadUrl(URLs.URL_TOTAL_MENU);

        // The progress view is dismissed and dropped, so the next navigation creates a new one.
        if (progress != null) {
            if (progress.isShowing()) {
                progress.dismiss();
            }
            progress = null;
        }
    }

    /**
     * Fills missing dates with today and tomorrow, recomputes the night count from the two dates
     * and writes the check-in, check-out and period labels.
     */
    private void setReservationDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        String tmpCheckIn = format.format(cal.getTime());
        cal.add(Calendar.DAY_OF_YEAR, 1);
        String tmpCheckOut = format.format(cal.getTime());

        // Null dates reset both dates and set nights to "1"; empty strings are filled one at a
        // time, keeping the other value.
        if(appMainScreenData.checkIn != null && appMainScreenData.checkOut != null) {
            if(appMainScreenData.checkIn.isEmpty()) appMainScreenData.checkIn = tmpCheckIn;
            if(appMainScreenData.checkOut.isEmpty()) appMainScreenData.checkOut = tmpCheckOut;
        } else {
            appMainScreenData.checkIn = tmpCheckIn;
            appMainScreenData.checkOut = tmpCheckOut;
            appMainScreenData.nightCnt = "1";
        }

        try {
            Date here = format.parse(appMainScreenData.checkIn);
            Date there = format.parse(appMainScreenData.checkOut);
            // Nights are the whole days between the two parsed midnights; for example check-in on
            // the 10th and check-out on the 13th of one month give 3 days in milliseconds divided
            // by 86,400,000, which is 3.
            long diff = there.getTime() - here.getTime();
            appMainScreenData.nightCnt = String.valueOf(diff / (24*60*60*1000));

            String checkInWeek = getWeekStr(appMainScreenData.checkIn);
            String checkOutWeek = getWeekStr(appMainScreenData.checkOut);

            // Dashes become dots and the weekday follows in brackets, so yyyy-MM-dd displays as
            // yyyy.MM.dd (weekday).
            binding.checkInDate.setText(appMainScreenData.checkIn.replace("-", ".") + " (" + checkInWeek + ")");
            binding.checkOutDate.setText(appMainScreenData.checkOut.replace("-", ".") + " (" + checkOutWeek + ")");
            binding.periodText.setText(appMainScreenData.nightCnt + getResources().getString(R.string.main2Text5));
        } catch (ParseException e) {
            Log.e(TAG, e.toString());
        } catch (NullPointerException e) {
            Log.e(TAG, e.toString());
        }
    }

    private String getWeekStr(String yyyymmdd) {
        // Builds a calendar date from the yyyy-MM-dd parts, with the month minus one because
        // Calendar months start at 0, and maps DAY_OF_WEEK 1 to 7 onto index 0 to 6; for example a
        // Sunday gives 1 and index 0.
        String[] date = yyyymmdd.split("-");
        Calendar cal = Calendar.getInstance();
        cal.set(Integer.valueOf(date[0]), Integer.valueOf(date[1]) - 1, Integer.valueOf(date[2]));

        // Languages other than ko, ja and zh get the English names.
        if (language.equals("ko")) {
            return strWeekKo[cal.get(Calendar.DAY_OF_WEEK) - 1];
        } else if (language.equals("ja")) {
            return strWeekJa[cal.get(Calendar.DAY_OF_WEEK) - 1];
        } else if (language.equals("zh")) {
            return strWeekZh[cal.get(Calendar.DAY_OF_WEEK) - 1];
        } else {
            return strWeekEn[cal.get(Calendar.DAY_OF_WEEK) - 1];
        }
    }

    // 가이드 화면이 보이면 가이드 페이지(1~5), 아니면 메인 화면 탭(1~3)을 이동한다.
    private void gotoStep(int step) {
        // Guide mode is decided by guideContainer visibility; both modes read and write the same
        // screenStep.
        if (binding.guideContainer.getVisibility() == View.VISIBLE) {
            // Guide pages are clamped to 1 to 5; a request for the page already shown does
            // nothing, so repeated swipes at either end are ignored.
            if (step < 1) {
                step = 1;
            } else if (step > 5) {
                step = 5;
            }
            if (step == screenStep) {
                return;
            }

            RelativeLayout.LayoutParams ronParams = (RelativeLayout.LayoutParams) binding.ron.getLayoutParams();
            // The indicator moves by one dot width plus 15 px per step; for example with 20 px
            // dots, step 3 gives (20 + 15) * 2 = 70 px of left margin.
            ronParams.leftMargin = (binding.roff1.getWidth() + 15) * (step - 1);
            binding.ron.setLayoutParams(ronParams);

            // All images are hidden and both arrows shown first; each case then shows one image,
            // and pages 1 and 5 hide the arrow that would leave the range.
            binding.imgG1.setVisibility(View.INVISIBLE);
            binding.imgG2.setVisibility(View.INVISIBLE);
            binding.imgG3.setVisibility(View.INVISIBLE);
            binding.imgG4.setVisibility(View.INVISIBLE);
            binding.imgG5.setVisibility(View.INVISIBLE);
            binding.btnPageRight.setVisibility(View.VISIBLE);
            binding.btnPageLeft.setVisibility(View.VISIBLE);

            // Animation direction depends on the previous screenStep: moving forward slides the
            // new text in from the right, moving back from the left; pages 1 and 5 always animate
            // as if coming from their only neighbour.
            switch (step) {
                case 1: {
                    binding.guid1txt.setVisibility(View.VISIBLE);
                    binding.guid2txt.setVisibility(View.INVISIBLE);
                    binding.guid3txt.setVisibility(View.INVISIBLE);
                    binding.guid4txt.setVisibility(View.INVISIBLE);
                    binding.guid5txt.setVisibility(View.INVISIBLE);
                    binding.btnPageLeft.setVisibility(View.INVISIBLE);
                    binding.imgG1.setVisibility(View.VISIBLE);

                    inAnim = AnimationUtils.loadAnimation(binding.guid1txt.getContext(), R.anim.slide_in_left);
                    binding.guid1txt.clearAnimation();
                    binding.guid1txt.startAnimation(inAnim);
                    outAnim = AnimationUtils.loadAnimation(binding.guid2txt.getContext(), R.anim.slide_out_right);
                    binding.guid2txt.clearAnimation();
                    binding.guid2txt.startAnimation(outAnim);
                }
                break;
                case 2: {
                    binding.guid1txt.setVisibility(View.INVISIBLE);
                    binding.guid2txt.setVisibility(View.VISIBLE);
                    binding.guid3txt.setVisibility(View.INVISIBLE);
                    binding.guid4txt.setVisibility(View.INVISIBLE);
                    binding.guid5txt.setVisibility(View.INVISIBLE);
                    binding.imgG2.setVisibility(View.VISIBLE);

                    if (screenStep == 1) {
                        inAnim = AnimationUtils.loadAnimation(binding.guid2txt.getContext(), R.anim.slide_in_right);
                        binding.guid2txt.clearAnimation();
                        binding.guid2txt.startAnimation(inAnim);
                        outAnim = AnimationUtils.loadAnimation(binding.guid1txt.getContext(), R.anim.slide_out_left);
                        binding.guid1txt.clearAnimation();
                        binding.guid1txt.startAnimation(outAnim);
                    } else if (screenStep == 3) {
                        inAnim = AnimationUtils.loadAnimation(binding.guid2txt.getContext(), R.anim.slide_in_left);
                        binding.guid2txt.clearAnimation();
                        binding.guid2txt.startAnimation(inAnim);
                        outAnim = AnimationUtils.loadAnimation(binding.guid3txt.getContext(), R.anim.slide_out_right);
                        binding.guid3txt.clearAnimation();
                        binding.guid3txt.startAnimation(outAnim);
                    }
                }
                break;
                case 3: {
                    binding.guid1txt.setVisibility(View.INVISIBLE);
                    binding.guid2txt.setVisibility(View.INVISIBLE);
                    binding.guid3txt.setVisibility(View.VISIBLE);
                    binding.guid4txt.setVisibility(View.INVISIBLE);
                    binding.guid5txt.setVisibility(View.INVISIBLE);
                    binding.imgG3.setVisibility(View.VISIBLE);

                    if (screenStep == 2) {
                        inAnim = AnimationUtils.loadAnimation(binding.guid3txt.getContext(), R.anim.slide_in_right);
                        binding.guid3txt.clearAnimation();
                        binding.guid3txt.startAnimation(inAnim);
                        outAnim = AnimationUtils.loadAnimation(binding.guid2txt.getContext(), R.anim.slide_out_left);
                        binding.guid2txt.clearAnimation();
                        binding.guid2txt.startAnimation(outAnim);
                    } else if (screenStep == 4) {
                        inAnim = AnimationUtils.loadAnimation(binding.guid3txt.getContext(), R.anim.slide_in_left);
                        binding.guid3txt.clearAnimation();
                        binding.guid3txt.startAnimation(inAnim);
                        outAnim = AnimationUtils.loadAnimation(binding.guid4txt.getContext(), R.anim.slide_out_right);
                        binding.guid4txt.clearAnimation();
                        binding.guid4txt.startAnimation(outAnim);
                    }
                }
                break;
                case 4: {
                    binding.guid1txt.setVisibility(View.INVISIBLE);
                    binding.guid2txt.setVisibility(View.INVISIBLE);
                    binding.guid3txt.setVisibility(View.INVISIBLE);
                    binding.guid4txt.setVisibility(View.VISIBLE);
                    binding.guid5txt.setVisibility(View.INVISIBLE);
                    binding.imgG4.setVisibility(View.VISIBLE);

                    if (screenStep == 3) {
                        inAnim = AnimationUtils.loadAnimation(binding.guid4txt.getContext(), R.anim.slide_in_right);
                        binding.guid4txt.clearAnimation();
                        binding.guid4txt.startAnimation(inAnim);
                        outAnim = AnimationUtils.loadAnimation(binding.guid3txt.getContext(), R.anim.slide_out_left);
                        binding.guid3txt.clearAnimation();
                        binding.guid3txt.startAnimation(outAnim);
                    } else if (screenStep == 5) {
                        inAnim = AnimationUtils.loadAnimation(binding.guid4txt.getContext(), R.anim.slide_in_left);
                        binding.guid4txt.clearAnimation();
                        binding.guid4txt.startAnimation(inAnim);
                        outAnim = AnimationUtils.loadAnimation(binding.guid5txt.getContext(), R.anim.slide_out_right);
                        binding.guid5txt.clearAnimation();
                        binding.guid5txt.startAnimation(outAnim);
                    }
                }
                break;
                case 5: {
                    binding.guid1txt.setVisibility(View.INVISIBLE);
                    binding.guid2txt.setVisibility(View.INVISIBLE);
                    binding.guid3txt.setVisibility(View.INVISIBLE);
                    binding.guid4txt.setVisibility(View.INVISIBLE);
                    binding.guid5txt.setVisibility(View.VISIBLE);
                    binding.imgG5.setVisibility(View.VISIBLE);
                    binding.btnPageRight.setVisibility(View.INVISIBLE);

                    inAnim = AnimationUtils.loadAnimation(binding.guid5txt.getContext(), R.anim.slide_in_right);
                    binding.guid5txt.clearAnimation();
                    binding.guid5txt.startAnimation(inAnim);
                    outAnim = AnimationUtils.loadAnimation(binding.guid4txt.getContext(), R.anim.slide_out_left);
                    binding.guid4txt.clearAnimation();
                    binding.guid4txt.startAnimation(outAnim);
                }
                break;
            }
            // screenStep is stored only after the animations, because the cases read the old value
            // to pick a direction.
            screenStep = step;
        } else {
            // Tabs are clamped to 1 to 3; unlike guide mode there is no early return, so the same
            // tab is reapplied without animation.
            if (step < 1) {
                step = 1;
            } else if (step > 3) {
                step = 3;
            }

            switch (step) {
                case 1: {
                    binding.mainContainer1.setVisibility(View.VISIBLE);
                    binding.mainContainer2.setVisibility(View.INVISIBLE);
                    binding.mainContainer3.setVisibility(View.INVISIBLE);
                    binding.btnSelHotel.setAlpha(1.0f);
                    binding.btnSelDate.setAlpha(0.7f);
                    binding.btnSelProduct.setAlpha(0.7f);
                    // The weights of topSel1 and topSel3 place the tab bar marker: 0 and 0.7 for
                    // tab 1, 0.3 and 0.3 for tab 2, 0.7 and 0 for tab 3; topSel2 is animated
                    // between the positions.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.topSel1.getLayoutParams();
                    params.weight = 0.0f;
                    binding.topSel1.setLayoutParams(params);
                    params = (LinearLayout.LayoutParams) binding.topSel3.getLayoutParams();
                    params.weight = 0.7f;
                    binding.topSel3.setLayoutParams(params);

                    if (screenStep == 2) {
                        inAnim = AnimationUtils.loadAnimation(binding.mainContainer1.getContext(), R.anim.slide_in_left);
                        binding.mainContainer1.clearAnimation();
                        binding.mainContainer1.startAnimation(inAnim);
                        outAnim = AnimationUtils.loadAnimation(binding.mainContainer2.getContext(), R.anim.slide_out_right);
                        binding.mainContainer2.clearAnimation();
                        binding.mainContainer2.startAnimation(outAnim);
                        barAnim = AnimationUtils.loadAnimation(binding.topSel2.getContext(), R.anim.slide_left_32);
                        binding.topSel2.clearAnimation();
                        binding.topSel2.startAnimation(barAnim);
                    } else if (screenStep == 3) {
                        inAnim = AnimationUtils.loadAnimation(binding.mainContainer1.getContext(), R.anim.slide_in_left);
                        binding.mainContainer1.clearAnimation();
                        binding.mainContainer1.startAnimation(inAnim);
                        outAnim = AnimationUtils.loadAnimation(binding.mainContainer3.getContext(), R.anim.slide_out_right);
                        binding.mainContainer3.clearAnimation();
                        binding.mainContainer3.startAnimation(outAnim);
                        barAnim = AnimationUtils.loadAnimation(binding.topSel2.getContext(), R.anim.slide_left_31);
                        binding.topSel2.clearAnimation();
                        binding.topSel2.startAnimation(barAnim);
                    }
                    screenStep = 1;
                }
                break;
                case 2: {
                    binding.mainContainer1.setVisibility(View.INVISIBLE);
                    binding.mainContainer2.setVisibility(View.VISIBLE);
                    binding.mainContainer3.setVisibility(View.INVISIBLE);
                    binding.btnSelHotel.setAlpha(0.7f);
                    binding.btnSelDate.setAlpha(1.0f);
                    binding.btnSelProduct.setAlpha(0.7f);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.topSel1.getLayoutParams();
                    params.weight = 0.3f;
                    binding.topSel1.setLayoutParams(params);
                    params = (LinearLayout.LayoutParams) binding.topSel3.getLayoutParams();
                    params.weight = 0.3f;
                    binding.topSel3.setLayoutParams(params);

                    if (screenStep == 1) {
                        inAnim = AnimationUtils.loadAnimation(binding.mainContainer2.getContext(), R.anim.slide_in_right);
                        binding.mainContainer2.clearAnimation();
                        binding.mainContainer2.startAnimation(inAnim);
                        outAnim = AnimationUtils.loadAnimation(binding.mainContainer1.getContext(), R.anim.slide_out_left);
                        binding.mainContainer1.clearAnimation();
                        binding.mainContainer1.startAnimation(outAnim);
                        barAnim = AnimationUtils.loadAnimation(binding.topSel2.getContext(), R.anim.slide_right_12);
                        binding.topSel2.clearAnimation();
                        binding.topSel2.startAnimation(barAnim);
                    } else if (screenStep == 3) {
                        inAnim = AnimationUtils.loadAnimation(binding.mainContainer2.getContext(), R.anim.slide_in_left);
                        binding.mainContainer2.clearAnimation();
                        binding.mainContainer2.startAnimation(inAnim);
                        outAnim = AnimationUtils.loadAnimation(binding.mainContainer3.getContext(), R.anim.slide_out_right);
                        binding.mainContainer3.clearAnimation();
                        binding.mainContainer3.startAnimation(outAnim);
                        barAnim = AnimationUtils.loadAnimation(binding.topSel2.getContext(), R.anim.slide_left_32);
                        binding.topSel2.clearAnimation();
                        binding.topSel2.startAnimation(barAnim);
                    }
                    screenStep = 2;
                }
                break;
                case 3: {
                    binding.mainContainer1.setVisibility(View.INVISIBLE);
                    binding.mainContainer2.setVisibility(View.INVISIBLE);
                    binding.mainContainer3.setVisibility(View.VISIBLE);
                    binding.btnSelHotel.setAlpha(0.7f);
                    binding.btnSelDate.setAlpha(0.7f);
                    binding.btnSelProduct.setAlpha(1.0f);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.topSel1.getLayoutParams();
                    params.weight = 0.7f;
                    binding.topSel1.setLayoutParams(params);
                    params = (LinearLayout.LayoutParams) binding.topSel3.getLayoutParams();
                    params.weight = 0.0f;
                    binding.topSel3.setLayoutParams(params);

                    if (screenStep == 1) {
                        inAnim = AnimationUtils.loadAnimation(binding.mainContainer3.getContext(), R.anim.slide_in_right);
                        binding.mainContainer3.clearAnimation();
                        binding.mainContainer3.startAnimation(inAnim);
                        outAnim = AnimationUtils.loadAnimation(binding.mainContainer1.getContext(), R.anim.slide_out_left);
                        binding.mainContainer1.clearAnimation();
                        binding.mainContainer1.startAnimation(outAnim);
                        barAnim = AnimationUtils.loadAnimation(binding.topSel2.getContext(), R.anim.slide_right_13);
                        binding.topSel2.clearAnimation();
                        binding.topSel2.startAnimation(barAnim);
                    } else if (screenStep == 2) {
                        inAnim = AnimationUtils.loadAnimation(binding.mainContainer3.getContext(), R.anim.slide_in_right);
                        binding.mainContainer3.clearAnimation();
                        binding.mainContainer3.startAnimation(inAnim);
                        outAnim = AnimationUtils.loadAnimation(binding.mainContainer2.getContext(), R.anim.slide_out_left);
                        binding.mainContainer2.clearAnimation();
                        binding.mainContainer2.startAnimation(outAnim);
                        barAnim = AnimationUtils.loadAnimation(binding.topSel2.getContext(), R.anim.slide_right_12);
                        binding.topSel2.clearAnimation();
                        binding.topSel2.startAnimation(barAnim);
                    }
                    screenStep = 3;
                }
                break;
            }
        }
    }


    /**
     * Shared touch handler for the overlay: the gesture detector sees every event first, and if it
     * does not claim it, an ACTION_UP acts as a tap on the view's id, or on its tag for keyword
     * chips and banner cards.
     */
    private class OnSwipeTouchListener implements View.OnTouchListener {
        /**
         * Returns whether the event was consumed. ACTION_DOWN is always claimed because
         * GestureListener.onDown returns true, which keeps the rest of the gesture coming; a plain
         * tap's ACTION_UP is not claimed (SimpleOnGestureListener's onSingleTapUp returns false)
         * and reaches the tap handling, while a fling's UP is claimed by onFling.
         */
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            isHandled = gd.onTouchEvent(event);

            if (!isHandled) {
                // Any unclaimed event dismisses the progress view, so a spinner left from an
                // earlier load clears on the next touch.
                if (progress != null) {
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                    progress = null;
                }

                if (MotionEvent.ACTION_UP == event.getAction()) {
                    // Views without a tag are dispatched by id; chips and banners carry their data
                    // object as tag.
                    if (v.getTag() == null) {
                        switch (v.getId()) {
                            case R.id.search_hotel_container:
                            case R.id.search_icon_container2: {
                                // The search pages receive the current check-in and check-out
                                // dates as query parameters.
                                String checkIn = appMainScreenData.checkIn;
                                String checkOut = appMainScreenData.checkOut;
                                String url = URLs.URL_SEARCH_HOTEL + "?checkIn=" + checkIn + "&checkOut=" + checkOut;
                                webView.loadUrl(url);
                                isHandled = true;
                            }
                            break;
                            case R.id.search_date_container: {
                                String checkIn = appMainScreenData.checkIn;
                                String checkOut = appMainScreenData.checkOut;
                                String url = URLs.URL_SEARCH_DATE + "&checkIn=" + checkIn + "&checkOut=" + checkOut;
                                webView.loadUrl(url);
                                isHandled = true;
                            }
                            break;
                            case R.id.interest_text_container: {
                                webView.loadUrl(URLs.URL_INTEREST_ITEM);
                                isHandled = true;
                            }
                            break;
                            case R.id.btnLogin:
                            case R.id.btnLogin2:
                            case R.id.btnLogin3: {
                                webView.loadUrl(URLs.URL_LOGIN);
                                isHandled = true;
                            }
                            break;
                            case R.id.btnRegister:
                            case R.id.btnRegister2:
                            case R.id.btnRegister3:
                            case R.id.reward_container: {
                                webView.loadUrl(URLs.URL_REGISTER);
                                isHandled = true;
                            }
                            break;
                            case R.id.btnBarCode:
                            case R.id.quick_barcode:
                            case R.id.txt_quick_barcode: {
                                // The barcode needs login: when logged out the quick menu is
                                // hidden and OK goes to the login page; the break leaves the
                                // switch with isHandled false, so no progress view appears.
                                if (!isLogedIn) {
                                    setHiddenQuick();

                                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                    builder.setMessage(R.string.onlyLoginService);
                                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            webView.loadUrl(URLs.URL_LOGIN);
                                            isHandled = true;
                                        }
                                    });
                                    builder.setCancelable(false);
                                    builder.create().show();
                                    break;
                                }

                                // Asks the popup page to draw the barcode, slides barCodeView in,
                                // hides the quick menu and shows the veil behind it.
                                Functions.popBarcode(barcodePop);

                                outAnim = AnimationUtils.loadAnimation(binding.barCodeView.getContext(), R.anim.slide_barcode);
                                binding.barCodeView.startAnimation(outAnim);
                                binding.barCodeView.setVisibility(View.VISIBLE);

                                binding.quickMenuContainer.clearAnimation();
                                binding.quickMenuContainer.setVisibility(View.INVISIBLE);

                                binding.veil.setVisibility(View.VISIBLE);

                            }
                            break;
                            case R.id.resvStat:
                            case R.id.resvStatTxt:
                            case R.id.cPoint:
                            case R.id.grade:
                            case R.id.gradeTxt:
                            case R.id.memberSn:
                            case R.id.memberSnTxt: {
                                webView.loadUrl(URLs.URL_MYPAGE);
                                isHandled = true;
                            }
                            break;

                            case R.id.couponCnt:
                            case R.id.couponCntTxt: {
                                webView.loadUrl(URLs.URL_COUPON);
                                isHandled = true;
                            }
                            break;

                            case R.id.quick_coupon:
                            case R.id.txt_quick_coupon: {
                                setHiddenQuick();
                                // Logged-out coupon taps also show the login notice, but OK opens
                                // the coupon page itself.
                                if (!isLogedIn) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                    builder.setMessage(R.string.onlyLoginService);
                                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            webView.loadUrl(URLs.URL_COUPON);
                                            isHandled = true;
                                        }
                                    });
                                    builder.setCancelable(false);
                                    builder.create().show();
                                    break;
                                }
                                webView.loadUrl(URLs.URL_COUPON);
                                isHandled = true;
                            }
                            break;

                            case R.id.veil: {
                                // Tapping the veil hides the quick menu, barcode and veil
                                // together.
                                setHiddenQuick();
                                if (binding.barCodeView.getVisibility() == View.INVISIBLE) {
                                    break;
                                }

                                gotoStep(screenStep - 1);
                            }
                            break;
                            case R.id.quick_close: {
                                outAnim = AnimationUtils.loadAnimation(binding.quickMenuContainer.getContext(), R.anim.alpha_one);
                                // Fades the quick menu in with the veil and hides the barcode
                                // view.
                                binding.quickMenuContainer.startAnimation(outAnim);
                                binding.quickMenuContainer.setVisibility(View.VISIBLE);
                                binding.veil.setVisibility(View.VISIBLE);
                                binding.barCodeView.clearAnimation();
                                binding.barCodeView.setVisibility(View.INVISIBLE);
                            }
                            break;
                            case R.id.quick_open:
                            case R.id.quick_home: {
                                setHiddenQuick();
                            }
                            break;
                            case R.id.btnSelHotel: {
                                gotoStep(1);
                            }
                            break;
                            case R.id.btnSelDate: {
                                gotoStep(2);
                            }
                            break;
                            case R.id.btnSelProduct: {
                                gotoStep(3);
                            }
                            break;
                            case R.id.quick_book:
                            case R.id.txt_quick_book: {
                                setHiddenQuick();

                                webView.loadUrl(URLs.URL_BOOK);
                                isHandled = true;
                            }
                            break;

                            case R.id.quick_dining:
                            case R.id.txt_quick_dining: {
                                setHiddenQuick();

                                webView.loadUrl(URLs.URL_DINING);
                                isHandled = true;
                            }
                            break;

                            case R.id.btn_page_left: {
                                gotoStep(screenStep - 1);
                            }
                            break;
                            case R.id.btn_page_right: {
                                gotoStep(screenStep + 1);
                            }
                            break;
                            // Hiding the guide switches gotoStep back to tab mode; screenStep
                            // restarts at 1.
                            case R.id.btn_guide_skip: {
                                binding.guideContainer.setVisibility(View.INVISIBLE);
                                screenStep = 1;
                            }
                            break;
                            case R.id.mainViewMenu: {
                                // Opens the menu by swapping the weights to 0 and 1 and sliding it
                                // in from the right.
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.appTotalMenuR.getLayoutParams();
                                params.weight = 0.0f;
                                binding.appTotalMenuR.setLayoutParams(params);
                                params = (LinearLayout.LayoutParams) binding.appTotalMenu.getLayoutParams();
                                params.weight = 1.0f;
                                binding.appTotalMenu.setLayoutParams(params);

                                inAnim = AnimationUtils.loadAnimation(totalMenu.getContext(), R.anim.slide_from_right);
                                totalMenu.clearAnimation();
                                totalMenu.startAnimation(inAnim);
                                totalMenu.setVisibility(View.VISIBLE);
                            }
                            break;
                        }
                    } else if (v.getTag() instanceof MainDataKeyword) {
                        // Selecting a chip: every other keyword gets selYN "N" and this one "Y",
                        // the chips are rebuilt, and the reservation step 1 page opens with two
                        // adults, one room and the stored dates.
                        MainDataKeyword data = (MainDataKeyword) v.getTag();
                        for (MainDataKeyword keyword : appMainScreenData.keyword) {
                            if (!keyword.equals(data)) {
                                keyword.selYN = "N";
                            }
                        }
                        data.selYN = "Y";

                        setKeywords(appMainScreenData.keyword);

                        // Only the first hotel id goes into hotlId while the full list goes into
                        // hotlIdArr; for example hotlIds "A,B" gives hotlId=A and hotlIdArr=A,B.
                        String hotels = data.hotlIds;
                        if (hotels.contains(",")) {
                            hotels = data.hotlIds.split(",")[0];
                        }

                        String url = URLs.URL + "/hub/resv/rpm/mblSetStep1.do?hotlId=" + hotels + "&adltCnt=2,0,0&infantCnt=0,0,0&chldCnt=0,0,0&nightCnt=" + appMainScreenData.nightCnt + "&ckinYmd=" + appMainScreenData.checkIn + "&ckoutYmd=" + appMainScreenData.checkOut + "&maxCapaCnt=&flag=&URL_PREFIX=&resvPosbAheadDyCnt=&hotlIdArr=" + data.hotlIds + "&totlAdltCnt=2&totlChldCnt=0&totlInfantCnt=0&roomCnt=1";
                        webView.loadUrl(url);
                        isHandled = true;
                    } else if (v.getTag() instanceof MainDataBanner) {
                        // The banner target depends on holtId: MBR opens the rewards offer page, S
                        // and C package pages under URL_HOTEL, VDNSM a package page under
                        // URL_MONOGRAM, STAYHUB the hub package page, and any other id a package
                        // page under URL_STAY_MOBILE built from urlPrefix with the id as
                        // propertyId.
                        MainDataBanner tag = (MainDataBanner) v.getTag();
                        if ("MBR".equals(tag.holtId)) {
                            isHandled = true;
                            String url = URLs.URL + "/mbl/membership/mblViewRewardsOffers.do?spofrId=" + tag.spofrId;
                            webView.loadUrl(url);
                        } else if ("S".equals(tag.holtId)) {
                            isHandled = true;
                            String url = URLs.URL_HOTEL + "/seoul/offers/pack/viewPack.do?spofrId=" + tag.spofrId;
                            webView.loadUrl(url);
                        } else if ("C".equals(tag.holtId)) {
                            isHandled = true;
                            String url = URLs.URL_HOTEL + "/jeju/offers/pack/viewPack.do?spofrId=" + tag.spofrId;
                            webView.loadUrl(url);
                        } else if ("VDNSM".equals(tag.holtId)) {
                            isHandled = true;
                            String url = URLs.URL_MONOGRAM + "/dnmg/offers/pack/viewPack.do?spofrId=" + tag.spofrId;
                            webView.loadUrl(url);
                        } else if(!"STAYHUB".equals(tag.holtId)) {
                            isHandled = true;
                            String url = URLs.URL_STAY_MOBILE + "/" + tag.urlPrefix + "/offers/pack/viewPack.do?propertyId=" + tag.holtId +"&spofrId=";
                            webView.loadUrl(url + tag.spofrId);
                        } else {
                            isHandled = true;
                            String url = URLs.URL_STAY_MOBILE + "/stayhub/offers/viewHubPack.do?spofrId=";
                            webView.loadUrl(url + tag.spofrId);
                        }
                    }
                }
                // Each handled tap starts a progress view; the finish of the new page dismisses it
                // through setMainScreen.
                if (isHandled) {
                    progress = ProgressView.show(MainActivity.this);
                }
            }

            return isHandled;
        }

        /**
         * Turns a horizontal drag of more than SWIPE_VTH pixels into one swipe per gesture; isSet
         * blocks repeats until the next down event.
         */
        private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

            /**
             * Minimum horizontal travel in pixels between the down point and the current point.
             */
            private static final int SWIPE_VTH = 50;

            /**
             * Set once a swipe fires within the current gesture; reset by the next onDown or by
             * onFling.
             */
            private boolean isSet = false;

            @Override
            public boolean onDown(MotionEvent e) {
                // A new gesture re-arms the swipe; returning true claims the down event so later
                // events arrive.
                if (isSet) {
                    isSet = false;
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (isSet) {
                    isSet = false;
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                boolean result = true;
                try {
                    float diffX = e2.getX()  - e1.getX();

                    // Example: a drag from x = 100 to x = 40 gives diffX -60, beyond 50, so
                    // onSwipeLeft moves to the next step; later scroll events of the same drag
                    // return false because isSet is true.
                    if (isSet || !(Math.abs(diffX) > SWIPE_VTH)) {
                        return false;
                    }

                    isSet = true;

                    if ( diffX > 0 ) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                } catch (Exception exception) {
                    Log.e(TAG, exception.toString());
                    return false;
                }

                // The overlay is re-rendered after a swipe; a failure is only logged and the step
                // change stands.
                try {
                    setMainScreen();
                } catch (Exception exception) {
                    Log.e(TAG, exception.toString());
                }
                return result;
            }
        }

        /**
         * Hides the barcode, quick menu and veil together, clearing running animations first so
         * none of them re-shows a view.
         */
        private void setHiddenQuick() {
            binding.barCodeView.clearAnimation();
            binding.barCodeView.setVisibility(View.INVISIBLE);
            binding.quickMenuContainer.clearAnimation();
            binding.quickMenuContainer.setVisibility(View.INVISIBLE);
            binding.veil.setVisibility(View.INVISIBLE);
        }

        /**
         * A left swipe advances; gotoStep clamps at the last page or tab.
         */
        public void onSwipeLeft() {
            gotoStep(screenStep + 1);
        }

        /**
         * A right swipe goes back; gotoStep clamps at 1.
         */
        public void onSwipeRight() {
            gotoStep(screenStep - 1);
        }

        /**
         * Gesture detector fed by onTouch; its listener keeps the swipe state per gesture.
         */
        private final GestureDetector gd;

        public OnSwipeTouchListener(Context context) {
            gd = new GestureDetector(context, new GestureListener());
        }
    }

    /**
     * Stores the URL and asks for CALL_PHONE; doCall runs when PermissionGen reports the grant.
     */
    private void call(String url) {
        callUrl = url;
        PermissionGen.with(MainActivity.this).addRequestCode(PermissionUtil.CALL).permissions(new String[]{Manifest.permission.CALL_PHONE}).request();
    }

    /**
     * Opens the dialer with the number from callUrl; ACTION_DIAL only fills in the number, it
     * places no call.
     */
    @PermissionSuccess(requestCode = PermissionUtil.CALL)
    public void doCall() {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(callUrl)));
    }

    /**
     * Reads enrolled fingerprint ids by reflection on FingerprintManager's getEnrolledFingerprints
     * and each entry's id getter. Returns null when the list cannot be read, otherwise a list of
     * id strings, which may be empty or partial if reading stops midway; callers treat null as
     * unknown and skip their checks.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private ArrayList<String> getFingerPrint() {
        ArrayList<String> idList = null;
        Object fingerprintList = null;

        try {
            FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            final Method getFingerprintsMethod = FingerprintManager.class.getDeclaredMethod("getEnrolledFingerprints");
            fingerprintList = getFingerprintsMethod.invoke(fingerprintManager);
        } catch (IllegalAccessException e) {
            Log.e(TAG, e.toString());
        } catch (InvocationTargetException e) {
            Log.e(TAG, e.toString());
        } catch (NoSuchMethodException e) {
            Log.e(TAG, e.toString());
        } catch (Exception e) {
            return null;
        }

        // Each call reads the device again; callers that call this twice get two independent
        // reads.
        if (fingerprintList != null) {
            try {
                final Class fingerprintClass = Class.forName("android.hardware.fingerprint.Fingerprint");
                // The id getter is getBiometricId from API 29 (Q) and getFingerId before it.
                final Method getIdMethod = fingerprintClass.getMethod(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? "getBiometricId" : "getFingerId");

                idList = new ArrayList<>();
                for (int i = 0; i < ((List) fingerprintList).size(); i++) {
                    Object fingerprint = ((List) fingerprintList).get(i);
                    if (fingerprint != null) {
                        idList.add(getIdMethod.invoke(fingerprint).toString());
                    }
                }
            } catch (ClassNotFoundException e) {
                Log.e(TAG, e.toString());
            } catch (NoSuchMethodException e) {
                Log.e(TAG, e.toString());
            } catch (IllegalAccessException e) {
                Log.e(TAG, e.toString());
            } catch (InvocationTargetException e) {
                Log.e(TAG, e.toString());
            } catch (Exception e) {
                return idList;
            }
        }

        return idList;
    }

    /**
     * Runs when PermissionGen reports storage granted for a chooser request, and opens the image
     * picker.
     */
    @PermissionSuccess(requestCode = PermissionUtil.STORAGE)
    public void doStorage() {
        fileAttach();
    }

    /**
     * mainBackground is hidden whenever any result returns. For the file request, OK passes the
     * picked URI to the waiting chooser callback and anything else answers null; the callback is
     * cleared either way.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        binding.mainBackground.setVisibility(View.GONE);

        switch (requestCode) {
            case REQUEST_ATTACH_FILE: {
                if (resultCode == RESULT_OK) {
                    if (valueCallback == null) {
                        super.onActivityResult(requestCode, resultCode, resultIntent);
                        return;
                    }
                    Uri[] results = new Uri[]{Uri.parse(resultIntent.getDataString())};
                    valueCallback.onReceiveValue(results);
                    valueCallback = null;
                } else {
                    if (valueCallback != null) {
                        valueCallback.onReceiveValue(null);
                    }
                    valueCallback = null;
                    super.onActivityResult(requestCode, resultCode, resultIntent);
                }
            }
            break;
        }
    }

    /**
     * Opens the system picker for one openable image; the result comes back under
     * REQUEST_ATTACH_FILE.
     */
    private void fileAttach() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_ATTACH_FILE);
    }

    /**
     * Downloads open in an outside browser through an online document viewer, with the original
     * link encoded as its url parameter.
     */
    private void contentsDownLoad(String downloadUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://docs.google.com/gview?embedded=true&url=" + Uri.encode(downloadUrl)));
        startActivity(intent);
    }

    /**
     * Back order: close the open menu, then an open popup, then go back in history unless on the
     * main URL, and only then the exit sequence; every back press is consumed here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //하단메뉴가 활성화 상태인지?
            if (((LinearLayout.LayoutParams) binding.appTotalMenuR.getLayoutParams()).weight != 1) {
                if (webView.getVisibility() == View.INVISIBLE) {
                    webView.setVisibility(View.VISIBLE);
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.appTotalMenuR.getLayoutParams();
                params.weight = 1.0f;
                binding.appTotalMenuR.setLayoutParams(params);
                params = (LinearLayout.LayoutParams) binding.appTotalMenu.getLayoutParams();
                params.weight = 0.0f;
                binding.appTotalMenu.setLayoutParams(params);
                return true;
            }

            // An open popup is removed and forgotten; the main WebView's history is not touched on
            // this press.
            if (newWebView != null) {
                binding.container.removeView(newWebView);
                CommonUtil.setStatusBarColor(MainActivity.this, R.color.colorStatusBar);
                newWebView = null;
            } else {
                //온라인 예약시 기기 백버튼처리
                if (webView.canGoBack() && !webView.getUrl().startsWith(URLs.URL_MAIN)) {
                    webView.goBack();
                } else {
                    // exit() either reloads the main URL or arms or finishes the exit; the native
                    // overlay is shown in both cases.
                    exit();
                    webView.setVisibility(View.INVISIBLE);
                    binding.mainContainer.setVisibility(View.VISIBLE);
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A push tapped while the activity exists arrives here; updatePush with true navigates
     * directly without running initLoad.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            updatePush(bundle, true);
        }
    }

    /**
     * Results go to PermissionGen first, so annotated handlers such as doCall and doStorage run,
     * then a dialog chains the next step: after CALL_PHONE, Continue requests storage; after
     * storage, Continue tries the main notice. setLocationCancelInfo starts this chain.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(MainActivity.this, requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (permission.contains("CALL_PHONE")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setMessage(grantResults[0] == PackageManager.PERMISSION_GRANTED ? R.string.msg_phone_ok : R.string.msg_phone_cancel);
                builder.setPositiveButton(R.string.btnContinue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionGen.with(MainActivity.this).addRequestCode(PermissionUtil.ALL).permissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}).request();
                    }
                });
                builder.setCancelable(false);
                builder.create().show();
            } else if (permission.contains("READ_EXTERNAL_STORAGE")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setMessage(grantResults[0] == PackageManager.PERMISSION_GRANTED ? R.string.msg_storage_ok : R.string.msg_storage_cancel);
                builder.setPositiveButton(R.string.btnContinue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showMainNotice();
                            }
                        });
                    }
                });
                builder.setCancelable(false);
                builder.create().show();
            }
        }
    }

    /**
     * Clears fingerprint login data when the device now has no enrolled fingerprints but
     * preferences still list ids; a null read leaves everything as it is.
     */
    private void initBio() {
        if (getFingerPrint() == null) {
            return;
        }

        if ((getFingerPrint().size() == 0 && getFingerPreference().size() > 0)) {
            sharedPreferences.edit().putString("bioLoginToken", "").apply();
            sharedPreferences.edit().putString("fingerprintInfo", "").apply();
            sharedPreferences.edit().putString("authType", "").apply();
            sharedPreferences.edit().putString("bioRegYn", "").apply();
        }
    }

    /**
     * True when exactly one list is null, the sizes differ, or the sorted lists differ at some
     * index, so enrolment order does not matter; for example device ids [7, 3] and stored [3, 7]
     * sort equal and report no change, while [3, 9] against [3, 7] differ at index 1.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean checkFingerprintChanged(ArrayList<String> fingerprintList, ArrayList<String> fingerprintPref) {
        boolean isChanged = false;

        if (fingerprintList == null && fingerprintPref == null) {
            return isChanged;
        }

        if ((fingerprintList == null && fingerprintPref != null)) {
            return true;
        } else if (fingerprintList != null && fingerprintPref == null) {
            return true;
        } else if (fingerprintList.size() != fingerprintPref.size()) {
            return true;
        } else {
            // Copies are sorted so the caller's lists keep their order.
            ArrayList<String> sortedFingerprintList = new ArrayList(fingerprintList);
            ArrayList<String> sortedFingerprintPref = new ArrayList(fingerprintPref);
            Collections.sort(sortedFingerprintList);
            Collections.sort(sortedFingerprintPref);

            for (int i = 0; i < sortedFingerprintList.size(); i++) {
                if (!sortedFingerprintList.get(i).equals(sortedFingerprintPref.get(i))) {
                    isChanged = true;
                    break;
                }
            }
        }

        return isChanged;
    }

    /**
     * Splits the stored comma list into ids; an empty preference gives an empty list and a value
     * without commas gives one element.
     */
    private ArrayList<String> getFingerPreference() {
        String fingerprintPref = sharedPreferences.getString("fingerprintInfo", "");
        ArrayList<String> fingerprintPrefList = new ArrayList<>();
        if (fingerprintPref.length() > 0) {
            if (fingerprintPref.contains(",")) {
                String[] fingerprintPrefArr = fingerprintPref.split(",");
                for (int i = 0; i < fingerprintPrefArr.length; i++) {
                    fingerprintPrefList.add(fingerprintPrefArr[i]);
                }
            } else {
                fingerprintPrefList.add(fingerprintPref);
            }
        }
        return fingerprintPrefList;
    }

    /**
     * Joins ids with commas and no trailing comma; for example [3, 7] is stored as "3,7", and an
     * empty list stores an empty string, which getFingerPreference reads back as an empty list.
     */
    private void setFingerPreference(ArrayList<String> fingerprintList) {
        StringBuilder fingerprintBuilder = new StringBuilder();
        for (int i = 0; i < fingerprintList.size(); i++) {
            if (fingerprintBuilder.length() != 0) {
                fingerprintBuilder.append(",");
            }
            fingerprintBuilder.append(fingerprintList.get(i));
        }
        if (fingerprintBuilder.length() > 0) {
            sharedPreferences.edit().putString("fingerprintInfo", fingerprintBuilder.toString()).apply();
        } else {
            sharedPreferences.edit().putString("fingerprintInfo", "").apply();
        }
    }

    /**
     * Recomputes bioType each time the screen returns, because the lock screen or enrolled
     * fingerprints can change while the app is in the background, then runs initBio and sends the
     * updated preferences to whatever page is loaded.
     */
    @Override
    protected void onResume() {
        super.onResume();

        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(this);
        String biotype = "X";
        if (fingerprintManager.isHardwareDetected()) {
            biotype = "B";
        }
        if (!keyguardManager.isKeyguardSecure()) {
            biotype = "X";
        }
        if (!fingerprintManager.hasEnrolledFingerprints()) {
            biotype = "X";
        }
        sharedPreferences.edit().putString("bioType", biotype).apply();
        initBio();
        Functions.getAppInfo(webView, CommonUtil.toJsonObject(sharedPreferences));
    }

    @Override
    protected void onDestroy() {
        // Ends the background swaps, which would otherwise go on holding this activity.
        if (mBgTimer != null) {
            mBgTimer.cancel();
        }
        super.onDestroy();
    }

    /* Native Javascript Interface Functions */
    public void getMainImage(String jsonStr) {
        // Parses an object whose image array maps to BgImageList.image, stores it in bgImageList
        // and builds the views on the UI thread; the extra thread only posts back, so the work
        // itself still runs on the main thread.
        Gson g = new Gson();
        BgImageList bgImgList =  g.fromJson(jsonStr, BgImageList.class);
        bgImageList = bgImgList.image;

        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setMainBGImage();
                    }
                });
            }
        }).start();
    }

    /**
     * Gson target for getMainImage; the JSON array is matched to this field by its name.
     */
    private class BgImageList {
        ArrayList<MainBGImage> image;
    }

    /**
     * Rebuilds the AM and PM view lists from bgImageList, keeping only entries whose imgDesc is
     * AOS_1080 and loading each into an off-screen ImageView at 1080 x 1920, centre-cropped;
     * entries that are neither AM nor PM are dropped. The slideshow later reads these views'
     * drawables.
     */
    public void setMainBGImage() {
        if (AMBGImageList == null) {
            AMBGImageList = new ArrayList<>();
        } else {
            if (AMBGImageList.size() > 0) AMBGImageList.clear();
        }

        if (PMBGImageList == null) {
            PMBGImageList = new ArrayList<>();
        } else {
            if (PMBGImageList.size() > 0) PMBGImageList.clear();
        }

        for (MainBGImage mb: bgImageList) {
            if ("AOS_1080".equals(mb.imgDesc)) {
                String imgUrl = URLs.URL_IMG_MEM + "/images/upload/" + mb.attFileId;

                ImageView iv = new ImageView(MainActivity.this);
                RequestOptions options = new RequestOptions();
                options.format(DecodeFormat.PREFER_ARGB_8888);
                options.override(1080, 1920);
                options.centerCrop();
                Glide.with(MainActivity.this).load(imgUrl).apply(options).into(iv);

                if ("AM".equals(mb.appImgGubun)) {
                    AMBGImageList.add(iv);
                } else if ("PM".equals(mb.appImgGubun)) {
                    PMBGImageList.add(iv);
                }
            }
        }

        // The timer starts only on the first call; later calls just refresh the lists that the
        // running tasks read.
        if (mBgTimer == null) {
            mBgTimer = new Timer();
            mBgTimer.schedule(new BGTimerFlip(), 5000);
        }
    }

    /**
     * Replaces the model from JSON while keeping the dates and nights chosen on the native side,
     * defaults coupon and point to "0", turns point into a whole number and renders on the UI
     * thread behind a fresh progress view.
     */
    public void setMainData(String json) {

        Gson g = new Gson();
        String checkIn = appMainScreenData.checkIn;
        String checkOut = appMainScreenData.checkOut;
        String nightCnt = appMainScreenData.nightCnt;
        appMainScreenData = g.fromJson(json, MainData.class);
        appMainScreenData.checkIn = checkIn;
        appMainScreenData.checkOut = checkOut;
        appMainScreenData.nightCnt = nightCnt;

        if (appMainScreenData.coupon == null) appMainScreenData.coupon = "0";
        if (appMainScreenData.point == null) appMainScreenData.point = "0";
        // %.0f rounds half up; for example a point value of "1234.6" becomes "1235", and "1234.4"
        // becomes "1234".
        double pointTmp = Double.parseDouble(appMainScreenData.point);
        appMainScreenData.point = String.format("%.0f", pointTmp);

        Log.e("MainActivity", "Main Data : " + appMainScreenData.toString());

        if (progress != null) {
            if (progress.isShowing()) {
                progress.dismiss();
            }
            progress = null;
        }
        // The spinner is recreated so it shows while the screen renders; setMainScreen dismisses
        // it.
        progress = ProgressView.show(MainActivity.this);

        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setMainScreen();
                    }
                });
            }
        }).start();
    }

    /**
     * Decodes a base64 image into every banner entry whose src equals path, creating a stretched
     * ImageView for an entry that has none; before setRecommends has built the list it does
     * nothing.
     */
    public void setImgData(String path, String imgBase64) {
        if (bannerImgList == null) {
            return;
        }
        int bannerSize = bannerImgList.size();
        if (bannerSize < 1) {
            return;
        }

        for (BannerImage bi: bannerImgList) {
            if (path.equals(bi.src)) {
                if (bi.iv ==  null) {
                    bi.iv = new ImageView(this);
                    bi.iv.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                byte[] bytes = Base64.decode(imgBase64, Base64.DEFAULT);
                Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                bi.iv.setImageBitmap(bmp);
            }
        }

    }

    /**
     * Converts a dp value to pixels for this display and truncates to int; for example 18 dp at
     * density 2.0 gives 36 px.
     */
    private int sp(int valor) {
        return sp(valor, 1.0f);
    }

    /**
     * The converted size is multiplied by maxWidth before truncation; setRecommends passes its
     * width factor here.
     */
    private int sp(int valor, float maxWidth) {
        return ((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valor, this.getResources().getDisplayMetrics()) * maxWidth));
    }

    /**
     * Rebuilds the keyword chips from scratch on every call; a chip whose keyword has selYN "Y"
     * gets the selected style with white text, the others black text.
     */
    private void setKeywords(ArrayList<MainDataKeyword> keywords) {
        if (keywords == null) {
            return;
        }
        FlowLayout keywordsArea = findViewById(R.id.main2_keywordArea);
        keywordsArea.removeAllViewsInLayout();
        for (MainDataKeyword keyword : keywords) {
            String text = keyword.keyword;
            TextView tv = new TextView(MainActivity.this);
            tv.setText(text);
            tv.setBackgroundColor(getResources().getColor(R.color.colorWhite));

            if ("Y".equals(keyword.selYN)) {
                tv.setBackgroundResource(R.drawable.btn_key_word_selected);
                tv.setTextColor(getResources().getColor(R.color.colorWhite));
            } else {
                tv.setBackgroundResource(R.drawable.btn_key_word);
                tv.setTextColor(getResources().getColor(R.color.colorBlack));
            }
            tv.setTextSize(12);
            tv.setIncludeFontPadding(false);
            tv.setPadding(sp(18), sp(10), sp(18), sp(10));
            // The keyword object is the tag, which is how onTouch recognises a chip tap and knows
            // which keyword was chosen.
            tv.setTag(keyword);
            tv.setOnTouchListener(mainViewClickListener);
            tv.setLayoutParams(new FlowLayout.LayoutParams(sp(8), sp(8)));
            keywordsArea.addView(tv);
        }
    }

    /**
     * Builds up to four banner cards in recommend_container, each followed by a spacer view; card
     * sizes come from a 300 dp design width scaled to the current screen. A null list leaves the
     * previous cards in place.
     */
    private void setRecommends(ArrayList<MainDataBanner> recommends) {
        if (recommends == null) {
            return;
        }
        DecimalFormat df = new DecimalFormat("#,###");
        GridLayout recommendContainer = findViewById(R.id.recommend_container);
        recommendContainer.removeAllViews();
        bannerImgList = new ArrayList<>();
        // Width factor is the available width (mainView width minus 36 dp) over 300 dp; for
        // example 1080 px at density 3.0 gives (1080 - 108) / 900 = 1.08, so a 174 dp card becomes
        // 563 px.
        float maxWidthFactor = (float) (binding.mainView.getWidth() - sp(36, 1.0f)) / sp(300, 1.0f);
        int cnt = 0;
        for (MainDataBanner banner : recommends) {
            // cnt counts the cards already built and is checked before it is increased, so cards
            // one to four are built and the fifth ends the loop.
            if (cnt > 3) {
                break;
            }
            cnt++;
            BannerImage bimg = new BannerImage();

            // The image host depends on holtId: S and C use URL_IMG_HOTEL, MBR uses URL_IMG_MEM,
            // VDNSM uses URL_IMG_MONOGRAM and any other id URL_IMG_STAY.
            String url = URLs.URL_IMG_HOTEL + "/images/upload/" ;
            if ("S".equals(banner.holtId) || "C".equals(banner.holtId)) {
                url = URLs.URL_IMG_HOTEL + "/images/upload/" ;
            } else if ("MBR".equals(banner.holtId)) {
                url = URLs.URL_IMG_MEM + "/images/upload/" ;
            } else if ("VDNSM".equals(banner.holtId)) {
                url = URLs.URL_IMG_MONOGRAM + "/images/upload/";
            } else {
                url = URLs.URL_IMG_STAY + "/images/upload/";
            }
            url += banner.fileWebPath;
            // src keeps the bare path, not the full URL, because setImgData matches on the path
            // alone.
            bimg.src = banner.fileWebPath;
            bannerImgList.add(bimg);

            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            LinearLayout bannerLayout = new LinearLayout(MainActivity.this);
            bannerLayout.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            bannerLayout.setOrientation(LinearLayout.VERTICAL);
            bannerLayout.setTag(banner);
            bannerLayout.setOnTouchListener(mainViewClickListener);
            bannerLayout.setLayoutParams(new ViewGroup.LayoutParams(sp(174, maxWidthFactor), ViewGroup.LayoutParams.WRAP_CONTENT));

            bimg.iv = new ImageView(MainActivity.this);
            RequestOptions options = new RequestOptions();
            options.format(DecodeFormat.PREFER_ARGB_8888);
            options.override(sp(174, maxWidthFactor), sp(96, maxWidthFactor));
            options.centerCrop();
            Glide.with(MainActivity.this).load(url).apply(options).into(bimg.iv);
            bannerLayout.addView(bimg.iv);

            TextView bannerTitle = new TextView(MainActivity.this);
            bannerTitle.setText(banner.holtNm);
            bannerTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            bannerTitle.setTextColor(getResources().getColor(R.color.colorBlack));
            // Above API 23 the offsets are applied with setTop and setLeft; on 23 and below
            // through padding.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                bannerTitle.setTop(sp(15, maxWidthFactor));
                bannerTitle.setLeft(sp(15, maxWidthFactor));
            } else {
                bannerTitle.setPadding(sp(15, maxWidthFactor), sp(15, maxWidthFactor), 0, 0);
            }
            bannerTitle.setTextColor(Color.parseColor("#222222"));
            rlp.topMargin = sp(15, maxWidthFactor);
            rlp.leftMargin = sp(15, maxWidthFactor);
            bannerTitle.setLayoutParams(rlp);
            bannerLayout.addView(bannerTitle);

            TextView bannerDesc = new TextView(MainActivity.this);
            bannerDesc.setText(banner.sUbj);
            bannerDesc.setMaxLines(2);
            bannerDesc.setLines(2);
            bannerDesc.setEllipsize(TextUtils.TruncateAt.END);
            bannerDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            bannerDesc.setTextColor(getResources().getColor(R.color.colorBlack));
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                bannerDesc.setTop(sp(10, maxWidthFactor));
                bannerDesc.setLeft(sp(15, maxWidthFactor));
            } else {
                bannerDesc.setPadding(sp(15, maxWidthFactor), sp(10, maxWidthFactor), 0, 0);
            }
            bannerDesc.setLineSpacing(sp(6, maxWidthFactor), 1);
            bannerDesc.setTextColor(Color.parseColor("#222222"));
            rlp.topMargin = sp(10, maxWidthFactor);
            rlp.leftMargin = sp(15, maxWidthFactor);
            rlp.rightMargin = sp(15, maxWidthFactor);
            bannerDesc.setLayoutParams(rlp);
            bannerLayout.addView(bannerDesc);

            TextView datePeriod = new TextView(MainActivity.this);
            datePeriod.setText(banner.strtYmd.replace("-", ".") + " ~ " + banner.endYmd.replace("-", "."));
            datePeriod.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            datePeriod.setTextColor(getResources().getColor(R.color.colorBlack));
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                datePeriod.setTop(sp(10, maxWidthFactor));
                datePeriod.setLeft(sp(15, maxWidthFactor));
            } else {
                datePeriod.setPadding(sp(15, maxWidthFactor), sp(10, maxWidthFactor), 0, 0);
            }
            datePeriod.setTextColor(Color.parseColor("#999999"));
            rlp.topMargin = sp(10, maxWidthFactor);
            rlp.leftMargin = sp(15, maxWidthFactor);
            datePeriod.setLayoutParams(rlp);
            bannerLayout.addView(datePeriod);

            // Banners with spcFeeYn "Y" show a key icon with a price range when logged in, or the
            // secretPrice label in bold when logged out.
            if ("Y".equals(banner.spcFeeYn)) {
                LinearLayout moneyLayoutSmall = new LinearLayout(MainActivity.this);
                moneyLayoutSmall.setOrientation(LinearLayout.HORIZONTAL);
                rlp.topMargin = sp(15, maxWidthFactor);
                rlp.leftMargin = sp(15, maxWidthFactor);
                moneyLayoutSmall.setLayoutParams(rlp);

                ImageView keySmall = new ImageView(MainActivity.this);
                TextView textSmall = new TextView(MainActivity.this);
                LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lparam.setMargins(15, 0, 0, 0);
                lparam.gravity = Gravity.CENTER_VERTICAL;

                textSmall.setLayoutParams(lparam);

                if (isLogedIn) {
                    keySmall.setImageResource(R.drawable.key_open);
                    textSmall.setTextColor(getResources().getColor(R.color.colorBlack));
                    textSmall.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    if (banner.minPric != null) {
                        if (banner.maxPric != null) {
                            // VND is used when holtId is VDNSM, or when it is MBR and refHotlId is
                            // VDNSM; && binds tighter than ||, so the null check guards only the
                            // MBR branch. Other banners use the localized won string, for example
                            // a minimum of 150000 and maximum of 300000 show as 150,000 and
                            // 300,000 joined by a tilde.
                            if ("VDNSM".equals(banner.holtId) || "MBR".equals(banner.holtId) && banner.refHotlId != null && "VDNSM".equals(banner.refHotlId)) {
                                textSmall.setText(df.format(Double.parseDouble(banner.minPric)) + "VND" + " ~ " + df.format(Double.parseDouble(banner.maxPric)) + "VND");
                            } else {
                                textSmall.setText(df.format(Double.parseDouble(banner.minPric)) + getResources().getString(R.string.won) + " ~ " + df.format(Double.parseDouble(banner.maxPric)) + getResources().getString(R.string.won));
                            }
                        } else {
                            if ("VDNSM".equals(banner.holtId) || "MBR".equals(banner.holtId) && banner.refHotlId != null && "VDNSM".equals(banner.refHotlId)) {
                                textSmall.setText(df.format(Double.parseDouble(banner.minPric)) + "VND" + " ~ ");
                            } else {
                                textSmall.setText(df.format(Double.parseDouble(banner.minPric)) + getResources().getString(R.string.won) + " ~ ");
                            }
                        }
                    }
                } else {
                    keySmall.setImageResource(R.drawable.key);
                    textSmall.setTextColor(Color.parseColor("#856f56"));
                    textSmall.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    textSmall.setTypeface(textSmall.getTypeface(), Typeface.BOLD);
                    textSmall.setText(getResources().getString(R.string.secretPrice));
                }

                moneyLayoutSmall.addView(keySmall);
                moneyLayoutSmall.addView(textSmall);
                bannerLayout.addView(moneyLayoutSmall);
            } else {
                // Other banners show the same price text without the icon; with minPric null the
                // text stays empty.
                TextView moneyTxt = new TextView(MainActivity.this);
                if (banner.minPric != null) {
                    if (banner.maxPric != null) {
                        if ("VDNSM".equals(banner.holtId) || "MBR".equals(banner.holtId) && banner.refHotlId != null && "VDNSM".equals(banner.refHotlId)) {
                            moneyTxt.setText(df.format(Double.parseDouble(banner.minPric)) + "VND" + " ~ " + df.format(Double.parseDouble(banner.maxPric)) + "VND");
                        } else {
                            moneyTxt.setText(df.format(Double.parseDouble(banner.minPric)) + getResources().getString(R.string.won) + " ~ " + df.format(Double.parseDouble(banner.maxPric)) + getResources().getString(R.string.won));
                        }
                    } else {
                        if ("VDNSM".equals(banner.holtId) || "MBR".equals(banner.holtId) && banner.refHotlId != null && "VDNSM".equals(banner.refHotlId)) {
                            moneyTxt.setText(df.format(Double.parseDouble(banner.minPric)) + "VND" + " ~ ");
                        } else {
                            moneyTxt.setText(df.format(Double.parseDouble(banner.minPric)) + getResources().getString(R.string.won) + " ~ ");
                        }
                    }
                }

                moneyTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    moneyTxt.setTop(sp(15, maxWidthFactor));
                    moneyTxt.setLeft(sp(15, maxWidthFactor));
                } else {
                    moneyTxt.setPadding(sp(15, maxWidthFactor), sp(15, maxWidthFactor), 0, 0);
                }

                moneyTxt.setTextColor(getResources().getColor(R.color.colorBlack));
                rlp.topMargin = sp(15, maxWidthFactor);
                rlp.leftMargin = sp(15, maxWidthFactor);
                moneyTxt.setLayoutParams(rlp);
                bannerLayout.addView(moneyTxt);
            }

            //banner 하단 여백을 잡기 위한 부분입니다.
            TextView icon = new TextView(MainActivity.this);
            if ("Y".equals(banner.spcFeeYn)) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    icon.setTop(sp(13, maxWidthFactor));
                } else {
                    icon.setPadding(0, sp(13, maxWidthFactor), 0, 0);
                }
                rlp.topMargin = sp(13, maxWidthFactor);
            } else {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    icon.setTop(sp(15, maxWidthFactor));
                } else {
                    icon.setPadding(0, sp(15, maxWidthFactor), 0, 0);
                }
                rlp.topMargin = sp(15, maxWidthFactor);
            }
            rlp.leftMargin = 0;
            icon.setTextSize(1.0f);
            icon.setLayoutParams(rlp);
            icon.setText(" ");
            bannerLayout.addView(icon);

            recommendContainer.addView(bannerLayout);

            // Each card is followed in the grid by an empty layout with 20 px of right padding as
            // the gap.
            LinearLayout bannerGap = new LinearLayout(MainActivity.this);
            bannerGap.setPadding(0, 0, 20, 0);
            recommendContainer.addView(bannerGap);
        }
    }

    /**
     * Returns resources for lang through a configuration context, leaving the activity's own
     * resources in their current locale.
     */
    public static Resources getLocalizedResources(Context context, String lang) {
        Locale locale = new Locale(lang);
        Configuration conf = context.getResources().getConfiguration();
        conf.setLocale(locale);
        Context localizedContext = context.createConfigurationContext(conf);
        return localizedContext.getResources();
    }

    /**
     * Looks up a string resource whose entry name equals the view's id name, in the given
     * language; for example a TextView with id main2Text1 gets R.string.main2Text1. A view without
     * an id keeps its text, and no matching string gives "", which callers treat as leave
     * unchanged.
     */
    public static String getTextViewStringFromResources(TextView tv, Context context, String lang) {
        if (tv.getId() <= 0) {
            return tv.getText().toString();
        }
        Resources res = getLocalizedResources(context, lang);
        // getIdentifier returns 0 when no string has that name, which is handled on the next line.
        int resId = res.getIdentifier(res.getResourceEntryName(tv.getId()), "string", context.getPackageName());
        if (resId == 0) {
            return "";
        }
        String text = "";
        try {
            text = res.getString(resId);
        } catch (Resources.NotFoundException e) {
        }
        return text;
    }

    /**
     * Button counterpart of the lookup above; with no matching name, resId is 0, getString throws
     * NotFoundException and the catch leaves "".
     */
    public static String getButtonStringFromResources(Button bt, Context context, String lang) {
        if (bt.getId() <= 0) {
            return bt.getText().toString();
        }
        Resources res = getLocalizedResources(context, lang);
        int resId = res.getIdentifier(res.getResourceEntryName(bt.getId()), "string", context.getPackageName());
        String text = "";
        try {
            text = res.getString(resId);
        } catch (Resources.NotFoundException e) {
        }
        return text;
    }

    /**
     * Walks the view tree recursively, replacing each TextView's text with the same-named string
     * in language, then sets the tab, login, quick menu and member labels explicitly from the
     * activity's resources.
     */
    private void setAllTextString(ViewGroup viewGroup) {
        int childCnt = viewGroup.getChildCount();
        for (int i = 0; i < childCnt; i++) {
            View v = viewGroup.getChildAt(i);
            if (v instanceof TextView) {
                final TextView tv = (TextView) v;
                String text = getTextViewStringFromResources(tv, getBaseContext(), language);
                if (!text.isEmpty()) tv.setText(text);
            } else if (v instanceof Button) {
                final Button bt = (Button) v;
                String text = getButtonStringFromResources(bt, getBaseContext(), language);
                if (!text.isEmpty()) bt.setText(text);
            } else if (v instanceof ImageView) {
            } else {
                // The layout is expected to hold only text views, image views and view groups
                // here, since every other child is cast to ViewGroup.
                ViewGroup vg = (ViewGroup) v;
                setAllTextString(vg);
            }
        }

        // These labels are set from getResources() directly, so they follow the activity's
        // configuration rather than the language field.
        binding.btnSelHotel.setText(getResources().getString(R.string.selHotel));
        binding.btnSelDate.setText(getResources().getString(R.string.selDate));
        binding.btnSelProduct.setText(getResources().getString(R.string.selProduct));
        binding.btnLogin.setText(getResources().getString(R.string.login));
        binding.btnRegister.setText(getResources().getString(R.string.register));
        binding.btnLogin2.setText(getResources().getString(R.string.login));
        binding.btnRegister2.setText(getResources().getString(R.string.register));
        binding.btnLogin3.setText(getResources().getString(R.string.login));
        binding.btnRegister3.setText(getResources().getString(R.string.register));

        binding.mainText3.setText(getResources().getString(R.string.mainText3));

        binding.txtQuickHome.setText(getResources().getString(R.string.quick_menu_home));
        binding.txtQuickBarcode.setText(getResources().getString(R.string.quick_menu_barcode));
        binding.txtQuickCoupon.setText(getResources().getString(R.string.quick_menu_coupon));
        binding.txtQuickBook.setText(getResources().getString(R.string.quick_menu_book));
        binding.txtQuickDining.setText(getResources().getString(R.string.quick_menu_dining));

        binding.resvStatTxt.setText(getResources().getString(R.string.msg_welcome3));
        binding.pntStat.setText(getResources().getString(R.string.point));
        /* 회원 등급 */
        binding.grade.setText(getResources().getString(R.string.memDgree));
        /* 회원 번호 */
        binding.memberSn.setText(getResources().getString(R.string.memberNo));
        binding.couponCnt.setText(getResources().getString(R.string.kCoupon));
        binding.searchTxt.setText(getResources().getString(R.string.mainText3));
        binding.dateText.setText(getResources().getString(R.string.keywordText));
    }

    /**
     * Recolours every TextView under viewGroup for day or night, but stops at a group whose
     * background is the white colour, so text on white cards stays as it is; FlowLayouts (the
     * keyword chips) and image views are skipped.
     */
    private void setAllTxtColor(ViewGroup viewGroup) {
        int childCnt = viewGroup.getChildCount();
        // A group with a background is expected to use a plain colour drawable, since the
        // background is cast to ColorDrawable.
        if (viewGroup.getBackground() != null) {
            ColorDrawable bgdrawable = (ColorDrawable) viewGroup.getBackground();
            if (bgdrawable != null && bgdrawable.getColor() == getResources().getColor(R.color.colorWhite)) {
                return;
            }
        }
        for (int i = 0; i < childCnt; i++) {
            View v = viewGroup.getChildAt(i);
            if (v instanceof TextView) {
                setTxtFontColor((TextView) v);
            } else if (v instanceof FlowLayout) {
            } else if(v instanceof ImageView) {

            } else {
                ViewGroup vg = (ViewGroup) v;
                setAllTxtColor(vg);
            }
        }
    }

    /**
     * Black text by day, white at night.
     */
    private void setTxtFontColor(TextView tv) {
        if (isDay()) {
            tv.setTextColor(getResources().getColor(R.color.colorBlack));
        } else {
            tv.setTextColor(getResources().getColor(R.color.colorWhite));
        }
    }

    /**
     * Swaps the header icons, tab text, tab bar, search bars and barcode icon between their black
     * (day) and white (night) variants.
     */
    void checkDayNight() {
        if (isDay()) {
            binding.mainViewTitle.setImageResource(R.drawable.logo_theshilla_black);
            binding.mainViewCheck.setImageResource(R.drawable.ico_check_black);
            binding.mainViewMenu.setImageResource(R.drawable.ico_menu_black);
            binding.btnSelHotel.setTextColor(getResources().getColor(R.color.colorBlack));
            binding.btnSelDate.setTextColor(getResources().getColor(R.color.colorBlack));
            binding.btnSelProduct.setTextColor(getResources().getColor(R.color.colorBlack));

            binding.topSelBase.setBackgroundColor(getResources().getColor(R.color.colorBlack));
            binding.topSel1.setBackgroundColor(getResources().getColor(R.color.colorBlack));
            binding.topSel2.setBackgroundColor(getResources().getColor(R.color.colorBlack));
            binding.topSel3.setBackgroundColor(getResources().getColor(R.color.colorBlack));

            binding.searchBar.setBackgroundColor(getResources().getColor(R.color.colorBlack));
            binding.icoSearch.setImageResource(R.drawable.ico_search_black);
            binding.searchBar2.setBackgroundColor(getResources().getColor(R.color.colorBlack));
            binding.icoSearch2.setImageResource(R.drawable.ico_search_black);
            binding.btnBarCode.setImageResource(R.drawable.ico_barcode_black);

            binding.period.setImageResource(R.drawable.ico_period_black);
            binding.btnDropdown.setImageResource(R.drawable.btn_dropdown_black);
        } else {
            binding.mainViewTitle.setImageResource(R.drawable.logo_theshilla_white);
            binding.mainViewCheck.setImageResource(R.drawable.ico_check_white);
            binding.mainViewMenu.setImageResource(R.drawable.ico_menu_white);
            binding.btnSelHotel.setTextColor(getResources().getColor(R.color.colorWhite));
            binding.btnSelDate.setTextColor(getResources().getColor(R.color.colorWhite));
            binding.btnSelProduct.setTextColor(getResources().getColor(R.color.colorWhite));

            binding.topSelBase.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            binding.topSel1.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            binding.topSel2.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            binding.topSel3.setBackgroundColor(getResources().getColor(R.color.colorWhite));

            binding.searchBar.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            binding.icoSearch.setImageResource(R.drawable.ico_search_white);
            binding.searchBar2.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            binding.icoSearch2.setImageResource(R.drawable.ico_search_white);
            binding.btnBarCode.setImageResource(R.drawable.ico_barcode_white);

            binding.period.setImageResource(R.drawable.ico_period_white);
            binding.btnDropdown.setImageResource(R.drawable.btn_dropdown_white);
        }
    }

    /* Native Javascript Interface Functions */

    public void setResvDate(String checkIn, String checkOut, String nightCnt) {
        // Stores the dates and nights as given, without checking them; the next setReservationDate
        // recomputes nights from the dates.
        if (appMainScreenData == null) {
            return;
        }

        appMainScreenData.checkIn = checkIn;
        appMainScreenData.checkOut = checkOut;
        appMainScreenData.nightCnt = nightCnt;
    }

    // 예약 날짜 정보를 초기화한다.
    public void resetNativeScreen() {
        // Nulling checkIn sends setReservationDate into its reset branch, which restores today,
        // tomorrow and one night.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                appMainScreenData.checkIn = null;
                setReservationDate();
            }
        });
    }

    /**
     * Renders the barcode for code and passes the data URI to the main page with
     * Functions.setMypageBarcodeImage.
     */
    public void getMyBarcodeImage(final String code) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String base64Img = getBarcodeImage(code);
                Functions.setMypageBarcodeImage(webView, base64Img);
            }
        });
    }

    /**
     * Hides the barcode, quick menu and veil on the UI thread, then runs a jQuery call on the main
     * page that hides its .dimmed elements.
     */
    public void closeBarcodePopup() {
        Thread animationOn = new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        barcodePop.clearAnimation();
                        barcodePop.setVisibility(View.INVISIBLE);
                        binding.quickMenuContainer.clearAnimation();
                        binding.quickMenuContainer.setVisibility(View.INVISIBLE);
                        binding.veil.setVisibility(View.INVISIBLE);

                        webView.loadUrl("javascript:$('.dimmed').hide();");
                    }
                });
            }
        });
        animationOn.start();

    }

    /**
     * Encodes cid as a 700 x 300 Code 128 bitmap, paints a white band over the lower 180 px and
     * writes the characters there, bold, 32 px, centred near x = 350 with the baseline at y = 170;
     * returns a PNG data URI, or "" for an empty id or any failure.
     */
    public String getBarcodeImage(String cid) {
        if (!cid.isEmpty()) {
            String spaceCid = "";
            String cidTmp;

            // Two spaces go between characters but not after the last one; for example "123"
            // prints as "1  2  3".
            for (int i = 0; i < cid.length(); i++) {
                cidTmp = cid.substring(i, i + 1);
                spaceCid = spaceCid + cidTmp;
                if (i < cid.length() - 1) {
                    spaceCid = spaceCid + "  ";
                }
            }

            try {
                int barWidth = 700;
                int htmlHeight = 300;
                int adjustment = 180;

                BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                final Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
                hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                Bitmap bitmap;

                // The barcode encodes cid itself; only the printed text carries the spaces.
                bitmap = barcodeEncoder.encodeBitmap(cid, BarcodeFormat.CODE_128, barWidth, htmlHeight, hints);

                Canvas bmpCanvas = new Canvas(bitmap);

                // The white band runs from y = 300 - 180 = 120 down to 300, covering the bars
                // under the printed digits.
                Rect textRect = new Rect(0, htmlHeight - adjustment, barWidth, htmlHeight);

                Paint paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                bmpCanvas.drawRect(textRect, paint);

                TextView tvMain = new TextView(this);
                tvMain.setText(spaceCid);

                tvMain.setTextSize(32);

                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setColor(Color.BLACK);
                paint.setTextSize(32);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setFakeBoldText(true);
                bmpCanvas.drawText(spaceCid, barWidth / 2 - tvMain.getMeasuredWidth() / 2, 170, paint);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument 80 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
                return "data:image/png;base64," + Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
        return "";
    }


    /**
     * Day is 06:01 up to but not including 18:00, compared as kkmm strings; for example 14:30
     * gives "1430", which is day. With kk the midnight hour prints as 24, so 00:15 gives "2415",
     * which is not below "1800" and counts as night.
     */
    public boolean isDay() {
        SimpleDateFormat timeHHmmFormat = new SimpleDateFormat("kkmm");
        String currentTime = timeHHmmFormat.format(Calendar.getInstance().getTime());
        if (currentTime.compareTo("0601") >= 0 && currentTime.compareTo("1800") < 0) {
            return true;
        } else {
            return false;
        }
    }

    // 푸시 업데이트
    public void setLocationCancelInfo(String pushSendYn) {
        // Marks first-run setup as done, stores the push choice, shows the push toast and starts
        // the permission chain with CALL_PHONE, whose result dialog leads on to storage and then
        // the notice.
        sharedPreferences.edit().putBoolean("initialEntry", true).apply();
        sharedPreferences.edit().putString("pushSendYn", pushSendYn).apply();
        setPush(pushSendYn);
        PermissionGen.with(MainActivity.this).addRequestCode(PermissionUtil.ALL).permissions(new String[]{Manifest.permission.CALL_PHONE}).request();
    }

    /**
     * Returns check-in, check-out and nights joined by commas; a null field appears as the text
     * null.
     */
    public String getSearchDate() {
        return appMainScreenData.checkIn + "," + appMainScreenData.checkOut + "," + appMainScreenData.nightCnt;
    }

    /**
     * For each stored popup entry dated today, sets a cookie named by its key with the value done
     * on url; entries from other days set nothing.
     */
    private void setPopupCookie(String url) {
        Date date = new Date();
        String tmpToday = formatter.format(date);

        String popupValue = sharedPreferences.getString("srncookie2", "");
        if (popupValue.length() > 0) {
            SRncookie[] sRncookies = gson.fromJson(popupValue, SRncookie[].class);
            if (sRncookies != null && sRncookies.length > 0) {
                for (SRncookie sc : sRncookies) {
                    if (tmpToday.equals(sc.value)) {
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setCookie(url, sc.key + "=done");
                    }
                }
            }
        }
    }

    /**
     * Prunes the stored popup entries to those dated today and writes the list back; for example
     * one entry from an earlier day and one from today leave only today's. An empty stored array
     * is left as it is.
     */
    private void initPopupCookie() {
        Date date = new Date();
        String tmpToday = formatter.format(date);

        String popupValue = sharedPreferences.getString("srncookie2", "");
        if (popupValue.length() > 0) {
            SRncookie[] sRncookies = gson.fromJson(popupValue, SRncookie[].class);
            if (sRncookies != null && sRncookies.length > 0) {
                ArrayList<SRncookie> cookies = new ArrayList<>();
                for (SRncookie sc : sRncookies) {
                    if (tmpToday.equals(sc.value)) {
                        cookies.add(sc);
                    }
                }
                popupValue = gson.toJson(cookies);
                sharedPreferences.edit().putString("srncookie2", popupValue).apply();
            }
        }
    }

    /**
     * Runs commands sent as URLs with the shlapp175804 prefix: the host part names the command and
     * the query parameters carry its arguments.
     */
    private void customLoad(WebView view, String url) {
        // the query can carry login tokens, so only the part before it is logged
        Log.d(TAG, "Main WebView(Custom Load) : " + url.split("\\?")[0]);
        Uri uriObj = Uri.parse(url);
        String command = uriObj.getHost();
        // A URL without a host, or with an unknown command, does nothing.
        if (command != null) {
            switch (command) {
                case "setAppInfo": {
                    // setAppInfo: autoLgnYn "N" also wipes the access token, and loginReset "Y"
                    // goes to the login page and returns before the push setting is applied.
                    String pushYn = uriObj.getQueryParameter("pushSendYn");
                    String alwaysSigned = uriObj.getQueryParameter("autoLgnYn");
                    String authType = uriObj.getQueryParameter("authType");
                    String loginReset = uriObj.getQueryParameter("loginReset");

                    if ("N".equals(alwaysSigned)) {
                        sharedPreferences.edit().putString("accessToken", "").apply();
                    }

                    if (alwaysSigned != null) {
                        sharedPreferences.edit().putString("autoLogin", alwaysSigned).apply();
                    }

                    if (authType != null) {
                        sharedPreferences.edit().putString("authType", authType).apply();
                    }

                    if (loginReset != null && "Y".equals(loginReset)) {
                        webView.loadUrl(URLs.URL_LOGIN);
                        return;
                    }

                    // The push toast only appears when the value differs from pushPermit;
                    // pushSendYn is stored either way, and the page then receives the updated
                    // preferences.
                    if (pushYn != null) {
                        String push = sharedPreferences.getString("pushPermit", "N");
                        if (!push.equals(pushYn)) {
                            setPush(pushYn);
                        }
                        sharedPreferences.edit().putString("pushSendYn", pushYn).apply();
                    }
                    Functions.getAppInfo(view, CommonUtil.toJsonObject(sharedPreferences));
                }
                break;
                case "setUserInfo": {
                    // setUserInfo: login succeeded, so one session pass is granted for the cookie
                    // change the login causes, and the user is marked logged in.
                    isPass = true;
                    isLogedIn = true;
                    String accToken = uriObj.getQueryParameter("accessToken");
                    String bioToken = uriObj.getQueryParameter("bioLoginToken");
                    String autoLoginYn = uriObj.getQueryParameter("autoLoginYn");
                    String resvYn   = uriObj.getQueryParameter("resvYn");
                    String isAttend = uriObj.getQueryParameter("attendYn");
                    String authType = uriObj.getQueryParameter("authType");
                    String surveySn = "";
                    try {
                        surveySn = uriObj.getQueryParameter("surveyMngSn");
                    } catch (Exception e) {
                    }


                    // The access token is stored only when present and the bio token only when
                    // non-empty, so a missing parameter keeps the earlier value.
                    if (accToken != null) {
                        sharedPreferences.edit().putString("accessToken", accToken).apply();
                    }

                    if (bioToken != null && bioToken.length() > 0) {
                        sharedPreferences.edit().putString("bioLoginToken", bioToken).apply();
                    }

                    if (authType != null) {
                        sharedPreferences.edit().putString("authType", authType).apply();
                    }

                    // autoLogin is written even when the parameter is missing; putString with null
                    // removes the key, so later reads fall back to their default "N".
                    sharedPreferences.edit().putString("autoLogin", autoLoginYn).apply();
                    String pushValue = sharedPreferences.getString("registrationToken", "");

                    // resvYn "Y" sends the page on to reservation step 3; otherwise the app info
                    // (language, push token, OS) is updated with the attendance and survey values.
                    if ("Y".equals(resvYn))  {
                        Functions.goStep3(view, CommonUtil.getLanguage(), pushValue, "AOS");
                    } else {
                        Functions.updateAppInfo(view, CommonUtil.getLanguage(), pushValue, "AOS", isAttend, surveySn);
                    }
                    // The overlay and the barcode popup are refreshed for the logged-in member.
                    setMainScreen();
                    barcodePop.loadUrl(URLs.URL_MAIN);
                }
                break;
                case "update": {
                    // Opens this app's own store page through the market scheme.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                }
                break;
                case "loginFail":
                    // loginFail clears every login credential, resets authType to A and autoLogin
                    // to N, sends the cleared state to the page and removes the start-up cover.
                    sharedPreferences.edit().putString("bioRegYn", "").apply();
                    sharedPreferences.edit().putString("bioLoginToken", "").apply();
                    sharedPreferences.edit().putString("accessToken", "").apply();
                    sharedPreferences.edit().putString("authType", "A").apply();
                    sharedPreferences.edit().putString("autoLogin", "N").apply();
                    Functions.getAppInfo(webView, CommonUtil.toJsonObject(sharedPreferences));
                    binding.delayView.setVisibility(View.GONE);

                    // url is a path joined to URLs.URL; when msg is given it is shown first and
                    // the page opens only after OK.
                    final String loginFailUrl = CommonUtil.getUriParameter(uriObj, "url");
                    String msg = CommonUtil.getUriParameter(uriObj, "msg");

                    if (msg != null && msg.length() > 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setMessage(msg);
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (loginFailUrl != null && loginFailUrl.length() > 0) {
                                    webView.loadUrl(URLs.URL + loginFailUrl);
                                }
                            }
                        });
                        builder.create().show();
                    } else {
                        if (loginFailUrl != null && loginFailUrl.length() > 0) {
                            webView.loadUrl(URLs.URL + loginFailUrl);
                        }
                    }
                    break;
                case "SRncookie": {
                    // Records today's date against cookieName: an existing entry with that key is
                    // re-dated, otherwise a new entry is appended; setPopupCookie then sets that
                    // cookie on later loads until the day changes.
                    if (url.contains("cookieName")) {
                        boolean isNew = true;
                        Date date = new Date();
                        String tmpToday = formatter.format(date);
                        String tmpCookieName = uriObj.getQueryParameter("cookieName");
                        String popupValue = sharedPreferences.getString("srncookie2", "");
                        ArrayList<SRncookie> cookies = new ArrayList<>();
                        if (popupValue.length() > 0) {
                            SRncookie[] sRncookies = gson.fromJson(popupValue, SRncookie[].class);
                            if (sRncookies != null && sRncookies.length > 0) {
                                for (SRncookie sc : sRncookies) {
                                    if (tmpCookieName.equals(sc.key)) {
                                        isNew = false;
                                        sc.value = tmpToday;
                                    }
                                    cookies.add(sc);
                                }

                                if (isNew) {
                                    SRncookie tmp = new SRncookie();
                                    tmp.key = tmpCookieName;
                                    tmp.value = tmpToday;
                                    cookies.add(tmp);
                                }
                            } else {
                                SRncookie tmp = new SRncookie();
                                tmp.key = tmpCookieName;
                                tmp.value = tmpToday;
                                cookies.add(tmp);
                            }
                        } else {
                            SRncookie tmp = new SRncookie();
                            tmp.key = tmpCookieName;
                            tmp.value = tmpToday;
                            cookies.add(tmp);
                        }
                        popupValue = gson.toJson(cookies);
                        sharedPreferences.edit().putString("srncookie2", popupValue).apply();


                    }
                    break;
                }
                case "setBioLogin":
                    // setBioLogin: a readable but empty fingerprint list shows a notice and stops;
                    // a null read skips this check and goes on to the prompt.
                    if (getFingerPrint() != null) {
                        if (getFingerPrint().size() == 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                            builder.setCancelable(false);
                            builder.setMessage(R.string.no_finger_msg);
                            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.create().show();
                            break;
                        }
                    }
                    final String accessToken = uriObj.getQueryParameter("accessToken");
                    final String bioLoginToken = uriObj.getQueryParameter("bioLoginToken");

                    // Without an access token, registration is recorded as N and reported to the
                    // page with no prompt shown.
                    if (accessToken == null || "".equals(accessToken)) {
                        sharedPreferences.edit().putString("bioRegYn", "N").apply();
                        Functions.getResult(webView, "N");
                        return;
                    }

                    // A custom dialog hosts the prompt; the Cancel button and authentication
                    // errors both cancel the signal and close the dialog.
                    final CancellationSignal cancellationSignal = new CancellationSignal();
                    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    View fingerprintDialog = inflater.inflate(R.layout.fingerprint_dialog_content, null);

                    final AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).setView(fingerprintDialog).setCancelable(false).create();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.show();
                    Button cancel = fingerprintDialog.findViewById(R.id.cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancellationSignal.cancel();
                            alertDialog.dismiss();
                        }
                    });
                    final TextView text = fingerprintDialog.findViewById(R.id.fingerprint_status);
                    final FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(MainActivity.this);
                    FingerprintManagerCompat.AuthenticationCallback authenticationCallback = new FingerprintManagerCompat.AuthenticationCallback() {
                        @Override
                        public void onAuthenticationError(int errMsgId, CharSequence errString) {
                            super.onAuthenticationError(errMsgId, errString);
                            cancellationSignal.cancel();
                            alertDialog.dismiss();
                        }

                        @Override
                        public void onAuthenticationFailed() {
                            super.onAuthenticationFailed();
                            Functions.getResult(webView, "N");
                        }

                        @Override
                        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                            super.onAuthenticationHelp(helpMsgId, helpString);
                            text.setText(helpString);
                        }

                        @Override
                        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                            super.onAuthenticationSucceeded(result);
                            sharedPreferences.edit().putString("accessToken", accessToken).apply();
                            sharedPreferences.edit().putString("bioLoginToken", bioLoginToken).apply();
                            sharedPreferences.edit().putString("bioRegYn", "Y").apply();
                            alertDialog.dismiss();

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getFingerPrint() != null) {
                                setFingerPreference(getFingerPrint());
                            }

                            Functions.getResult(webView, "Y");
                        }
                    };
                    fingerprintManager.authenticate(null, 0, cancellationSignal, authenticationCallback, null);
                    break;
                case "bioLogin":
                    // bioLogin needs enrolled fingerprints; a readable but empty list shows a
                    // notice and stops.
                    if (getFingerPrint() != null && getFingerPrint().size() == 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setCancelable(false);
                        builder.setMessage(R.string.no_finger_msg);
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.create().show();
                        break;
                    }

                    // When the current ids differ from the stored baseline, no prompt is shown; OK
                    // asks the page to run fncDoForCertId and Cancel does nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getFingerPrint() != null) {

                        boolean fingerprintChanged = checkFingerprintChanged(getFingerPrint(), getFingerPreference());

                        if (fingerprintChanged) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this).setCancelable(false).setMessage(R.string.fingerChangeText).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    webView.loadUrl("javascript:fncDoForCertId();");
                                }
                            });
                            builder.create().show();
                            break;
                        }
                    }

                    // The stored bio token is read before the prompt; on success authType becomes
                    // B and the token is submitted with Functions.fncLogin.
                    final String bioToken  = sharedPreferences.getString("bioLoginToken", "");
                    final CancellationSignal cancel2 = new CancellationSignal();
                    LayoutInflater inflater2 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    View fingerDialog = inflater2.inflate(R.layout.fingerprint_dialog_content, null);
                    final AlertDialog alertDialog2 = new AlertDialog.Builder(MainActivity.this).setView(fingerDialog).setCancelable(false).create();
                    alertDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog2.show();
                    Button cancel1 = fingerDialog.findViewById(R.id.cancel);
                    cancel1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancel2.cancel();
                            alertDialog2.dismiss();
                        }
                    });

                    final TextView text2 = fingerDialog.findViewById(R.id.fingerprint_status);
                    final FingerprintManagerCompat manage = FingerprintManagerCompat.from(MainActivity.this);
                    FingerprintManagerCompat.AuthenticationCallback cb = new FingerprintManagerCompat.AuthenticationCallback() {
                        @Override
                        public void onAuthenticationError(int errMsgId, CharSequence errString) {
                            super.onAuthenticationError(errMsgId, errString);
                            cancel2.cancel();
                            alertDialog2.dismiss();
                        }

                        @Override
                        public void onAuthenticationFailed() {
                            // A failed match reports nothing here, unlike registration; the prompt
                            // stays open for another try.
                            super.onAuthenticationFailed();
                        }

                        @Override
                        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                            super.onAuthenticationHelp(helpMsgId, helpString);
                            text2.setText(helpString);
                        }

                        @Override
                        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                            super.onAuthenticationSucceeded(result);
                            sharedPreferences.edit().putString("authType", "B").apply();
                            alertDialog2.dismiss();
                            Functions.fncLogin(webView, bioToken, "B");
                        }
                    };
                    manage.authenticate(null, 0, cancel2, cb, null);
                    break;
                // Also clears the notice-dismissal day, so the notice can appear again today.
                case "delAppCache": { // 로그인 및 지문등록 정보 삭제
                    sharedPreferences.edit().putString("bioRegYn", "").apply();
                    sharedPreferences.edit().putString("bioLoginToken", "").apply();
                    sharedPreferences.edit().putString("accessToken", "").apply();
                    sharedPreferences.edit().putString("authType", "A").apply();
                    sharedPreferences.edit().putString("autoLogin", "N").apply();
                    sharedPreferences.edit().putString("mainNotice", "").apply();
                    Functions.getAppInfo(webView, CommonUtil.toJsonObject(sharedPreferences));
                }
                break;
                case "setAppAuth": { // 권한 부여
                    // Opens this app's page in the system settings; FLAG_ACTIVITY_NEW_TASK starts
                    // it in its own task.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
                case "getBarcodeImage": {
                    // The code arrives in _t; the image goes to the barcode popup, the page's
                    // quick menu is hidden with fncQuickMenuHide and the popup slides in.
                    String codes = uriObj.getQueryParameter("_t");
                    String base64Img = getBarcodeImage(codes);
                    Functions.setBarcodeImage(binding.barCodeView, base64Img);

                    webView.loadUrl("javascript:fncQuickMenuHide();");

                    outAnim = AnimationUtils.loadAnimation(binding.barCodeView.getContext(), R.anim.slide_barcode);
                    binding.barCodeView.startAnimation(outAnim);
                    binding.barCodeView.setVisibility(View.VISIBLE);
                }
                break;
                case "totalMenuClose":
                    //하단메뉴 활성화 여부
                    if (((LinearLayout.LayoutParams) binding.appTotalMenuR.getLayoutParams()).weight != 1.0) {
                        LinearLayout.LayoutParams creLayoutParam = (LinearLayout.LayoutParams) binding.appTotalMenuR.getLayoutParams();
                        creLayoutParam.weight = 1.0f;
                        binding.appTotalMenuR.setLayoutParams(creLayoutParam);
                        creLayoutParam = (LinearLayout.LayoutParams) binding.appTotalMenu.getLayoutParams();
                        creLayoutParam.weight = 0.0f;
                        binding.appTotalMenu.setLayoutParams(creLayoutParam);
                    }
                    break;
                case "deletePush": {
                    // value is one seq or a comma list; for example "4,9" deletes entries 4 and 9,
                    // and the remaining list is read again and passed to the page's callBackList.
                    String deleteSeq = uriObj.getQueryParameter("value");
                    String[] deleteSeqArr;

                    if (deleteSeq.contains(",")) {
                        deleteSeqArr = deleteSeq.split(",");
                    } else {
                        deleteSeqArr = new String[]{deleteSeq};
                    }

                    final ArrayList<String> deleteSeqList = new ArrayList<>();
                    for (String seq : deleteSeqArr) {
                        deleteSeqList.add(seq);
                    }

                    DataBase database = new DataBase(MainActivity.this);
                    database.open(DataBase.WRITABLE);
                    database.delete(deleteSeqList);
                    final String json = database.select();
                    database.close();

                    String uri = "javascript:callBackList('" + json + "')";
                    webView.loadUrl(uri);
                }
                break;
            }
        }
    }

    private void setPush(String yn) {
        // Stores pushPermit and shows a toast with the current time formatted by
        // R.string.dateFormat; in ja, ko and zh the time comes before the message, in other
        // languages after it.
        sharedPreferences.edit().putString("pushPermit", yn).apply();

        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat(getResources().getString(R.string.dateFormat));
        String lang = CommonUtil.getLanguage();

        // The language here comes from CommonUtil.getLanguage, not the language field.
        if (lang.equals("ja") || lang.equals("ko") || lang.equals("zh")) {
            if ("Y".equals(yn)) {
                Toast.makeText(MainActivity.this, format.format(date) + getResources().getString(R.string.msg_push_ok), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(MainActivity.this, format.format(date) + getResources().getString(R.string.msg_push_cancel), Toast.LENGTH_SHORT).show();
            }
        } else {
            if ("Y".equals(yn)) {
                Toast.makeText(MainActivity.this, getResources().getString(R.string.msg_push_ok) + format.format(date), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(MainActivity.this, getResources().getString(R.string.msg_push_cancel) + format.format(date), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showMainNotice() {
        // While Quavifen holds the user, the notice is marked as held and skipped; the listener
        // calls this again once released.
        if (isQuavifen) {
            isNoticeHeld = true;
            return;
        }

        Date date = new Date();
        final String tmpToday = formatter.format(date);
        String content = MelrorixHotelsApp.instance().getNoticeContent();

        // The notice is skipped when today's stamp is stored under mainNotice or there is no
        // content to show.
        if (tmpToday.equals(sharedPreferences.getString("mainNotice", ""))) {
            return;
        }

        if (content == null || content.length() == 0) {
            return;
        }

        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View alertLayout = li.inflate(R.layout.view_alert, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).setView(alertLayout).setCancelable(false).create();
        LinearLayout scrollView = alertLayout.findViewById(R.id.container);
        Button notTodayButton = alertLayout.findViewById(R.id.negative);
        notTodayButton.setText(R.string.openNotToday);
        notTodayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not today stores today's stamp, which the check above compares against on later
                // calls.
                sharedPreferences.edit().putString("mainNotice", tmpToday).apply();
                alertDialog.dismiss();
            }
        });

        // English button labels are set to 10 sp.
        if ("en".equals(language)) {
            notTodayButton.setTextSize(10.0f);
        }

        Button closeButton = alertLayout.findViewById(R.id.positive);
        closeButton.setText(R.string.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        if ("en".equals(language)) {
            closeButton.setTextSize(10.0f);
        }

        final WebView prcContents = new WebView(MainActivity.this);
        prcContents.setVerticalScrollBarEnabled(false);
        prcContents.setHorizontalScrollBarEnabled(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        prcContents.setLayoutParams(params);
        scrollView.addView(prcContents);
        // The content is wrapped in a minimal HTML page with a device-width viewport, zero margins
        // and full-width images.
        String table = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, " + "initial-scale=1.0\"><style>*{margin:0;padding:0;}html{width:100%;}img{display:block;width:100%;}</style></head><body>"
                + content + "</body></html>";
        prcContents.loadData(table, "text/html; charset=utf-8", "UTF-8");
        // A link tapped in the notice is loaded in the main WebView and the dialog closes.
        prcContents.setWebViewClient(new WebViewClient() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                webView.loadUrl(request.getUrl().toString());
                alertDialog.dismiss();
                return false;
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                alertDialog.dismiss();
                return false;
            }
        });
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        // The stored notice content is emptied after showing.
        MelrorixHotelsApp.instance().setNoticeContent("");
    }

}
