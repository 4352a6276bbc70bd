/*
 * Stateless static helpers used across the app, each independent of the others. They copy saved
 * preferences into a Gson JsonObject. They read values from URIs, Firebase message data and
 * Bundles, URL-decoding where asked. They find the session cookie the WebView holds for a URL and
 * report locale and version. They also set the status bar colour, decide whether a URL should be
 * opened outside the app, and test a URL's host against the domain list in URLs.
 */
package net.melrorix.shlapp.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.Locale;
import java.util.Map;

import net.melrorix.shlapp.network.URLs;

public class CommonUtil {

    private static final String TAG = "CommonUtil";

    /**
     * SharedPreferences -> JsonObject
     * @param sharedPref
     * @return
     */
    public static JsonObject toJsonObject(SharedPreferences sharedPref) {
        JsonObject member = new JsonObject();

        // Each value is stored as its toString text, so types are lost: an int 3 becomes "3" and a
        // boolean true becomes "true".
        Map<String, ?> memberInfos = sharedPref.getAll();
        for(Map.Entry<String, ?> entry : memberInfos.entrySet()) {
            member.addProperty(entry.getKey(), entry.getValue().toString());
        }

        return member;
    }

    /**
     * url에 파라미터 값 뽑아내기
     * @param uri
     * @param key
     * @return
     */
    public static String getUriParameter(Uri uri, String key) {
        String value = "";
        try {
            // Returns null when the key is absent. The empty default is kept only if the lookup
            // throws, as Uri does for opaque URIs such as a mailto: link.
            value = uri.getQueryParameter(key);
        } catch(Exception e) {
            Log.e(TAG, e.toString());
        }
        return value;
    }

    /**
     * FCM Message의 정보 추출. 한글은 utf-8로 decode한다
     * @param remoteMessage
     * @param key
     * @return
     */
    public static String getRemoteValue(RemoteMessage remoteMessage, String key) {
        Map<String, String> data = remoteMessage.getData();
        String result = "";
        try {
            // A missing key returns null. Decoding turns + into a space and %XX escapes into UTF-8
            // bytes, so "%41+B" becomes "A B". If decoding throws on a bad escape, the raw value
            // is returned.
            result = data.get(key);
            if(result != null && result.length() > 0){
                result = URLDecoder.decode(result, "UTF-8");
            }
        } catch(Exception e) {
            Log.e(TAG, e.toString());
        }

        return result;
    }

    // bundle에서 string 받기
    public static String getBundleValue(Bundle bundle, String key) {
        String value = "";
        try{
            // getString yields null for a missing key or a non-String value; the decoding and
            // error handling match getRemoteValue.
            value = bundle.getString(key);
            if (null != value && value.length() > 0){
                value = URLDecoder.decode(value, "UTF-8");
            }
        } catch (Exception e) {
            // 예외 무시
            Log.e(TAG, e.toString());
        }
        return value;
    }

    ////////////////////////////////////////////////////////////////////////////////
    /// cookie 관련

    /**
     * 쿠키를 이용해서 session id 조회하기
     * @param url
     * @return
     */
    public static String getJsessionId(String url){
        String sessionId = "";
        // getCookie returns null when the WebView holds no cookie for the URL, and the method then
        // returns an empty string.
        String cookieStr =  CookieManager.getInstance().getCookie(url);

        // Every cookie in the string is searched, also when the session cookie is the only one.
        if (null != cookieStr) {
            String[] cookies = cookieStr.split(";");

            for(String cookie : cookies) {
                if(cookie.contains("HSHMEMBER_JSESSIONID")) {
                    // The text between the first and second = is taken: "a=1;
                    // HSHMEMBER_JSESSIONID=XYZ" splits into "a=1" and " HSHMEMBER_JSESSIONID=XYZ",
                    // which gives "XYZ".
                    sessionId = cookie.split("=")[1];
                    break;
                }
            }
        }

        return sessionId;
    }


    public static String getLanguage() {
        // Returns the language code alone, such as "ko" or "en", without the country.
        return Locale.getDefault().getLanguage();
    }

    public static String getVersionName(Context context){
        String versionName = "";

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.toString());
        }
        return versionName;
    }

    /**
     * status bar 색상 변경
     * @param activity
     * @param resId
     */
    public static void setStatusBarColor(AppCompatActivity activity , int resId)
    {
        // The translucent flag must be cleared and the system-bar-background flag added, or the
        // window ignores the colour set at the end.
        Window window = activity.getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color

        int colorVal;
        // Below Android M, the Resources getColor that ignores themes is used; from M on,
        // ContextCompat resolves the colour against the activity.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            colorVal = activity.getResources().getColor(resId);
        } else {
            colorVal = ContextCompat.getColor(activity,resId);
        }

        window.setStatusBarColor(colorVal);
    }

    /**
     * Scheme: [scheme]://[host]/[path]?[query]
     * @param activity
     * @param url
     */
    public static boolean isCallApp(AppCompatActivity activity, String url) {
        // Returns true when the URL was handed outside the WebView, or when there is nothing to
        // launch. Returns false when it cannot be parsed or no activity accepts it.
        Intent intent = null;
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            Log.e(TAG, e.toString());
            return false;
        }

        try {
            if(url.startsWith("intent")) {
                ResolveInfo exeIntent = activity.getPackageManager().resolveActivity(intent, 0);
                if(exeIntent == null){
                    String packageName = intent.getPackage();
                    if(packageName == null){
                        return true;
                    }else{
                        // 마켓 이동.. 설치된 앱이 아닐 경우 마켓으로 이동하기..
                        Uri marketIntentUri  = Uri.parse("market://details?id="+packageName);
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketIntentUri);
                        activity.startActivity(marketIntent);
                        return true;
                    }
                }
                // Adding BROWSABLE and clearing component and selector make only browsable
                // activities that match the intent's data eligible, not a component written into
                // the URL.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                try {
                    // The request code -1 asks for no result. True is returned whatever
                    // startActivityIfNeeded reports, including when this activity would handle the
                    // intent itself.
                    activity.startActivityIfNeeded(intent, -1);
                    return true;
                } catch (ActivityNotFoundException ex) {
                    Log.e(TAG, ex.toString());
                    return false;
                }
            } else {
                // 기타.. 전화등.
                Uri uris  = Uri.parse(url);
                Intent it  = new Intent(Intent.ACTION_VIEW,uris);
                // Any other scheme, such as tel:, is opened with ACTION_VIEW; with no app for it,
                // the outer catch returns false.
                activity.startActivity(it);
                return true; // 외부앱 인식
            }
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, e.toString());
            return false; // 외부앱 미동작
        }
    }

    /**
     * 지정된 도메인이면 true
     * @param url
     * @return
     */
    public static boolean isContainUrl(String url){
        // The URL's host must be one of these or a subdomain of one; its path and query don't count.
        String host = Uri.parse(url).getHost();
        for(String u : URLs.CONTAIN_URLS){
            // The host must equal an entry or end with a dot plus that entry: m.example.com
            // matches example.com, but badexample.com does not. A URL with no host gives null and
            // never matches.
            if(host != null && (host.equals(u) || host.endsWith("." + u))){
                return true;
            }
        }
        return false;
    }


}
