/*
 * Exposes methods to pages in a WebView as a JavaScript bridge, and each annotated method forwards
 * the page's data to the MainActivity held in ctx. The WebView calls these methods on a background
 * thread, not the main thread. getMainData and getMainImage first parse the page's JSON and pass
 * on only its model value, re-serialized.
 */
package net.melrorix.shlapp.network;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import net.melrorix.shlapp.ui.activity.MainActivity;

public class JavaScriptInterface {

    private static final String TAG = "Javascript I/F";

    Context ctx;

    /**
     * ctx is cast to MainActivity on every call, so any other Context makes these methods throw
     * ClassCastException.
     */
    public JavaScriptInterface(Context ctx) {
        this.ctx = ctx;
    }

    // 메인 데이터 받아오기
    @JavascriptInterface
    public void getMainData(String data) {
        Gson gson = new Gson();
        Type type = new TypeToken<HashMap<String, Object>>() {}.getType();
        // Gson reads numbers into Object values as doubles, so a model value of 3 is passed on as
        // 3.0. A missing model key passes the text null.
        HashMap<String, Object> map = gson.fromJson(data, type);
        ((MainActivity) ctx).setMainData(gson.toJson(map.get("model")));
    }

    // 메인화면 리소스 받아오기
    @JavascriptInterface
    public void getMainImage(String data) {
        Gson gson = new Gson();
        Type type = new TypeToken<HashMap<String, Object>>() {}.getType();
        HashMap<String, Object> map = gson.fromJson(data, type);
        ((MainActivity) ctx).getMainImage(gson.toJson(map.get("model")));
    }

    // 언어 변경값 받아오기
    @JavascriptInterface
    public void getLang(String lang) {
        ((MainActivity) ctx).changeLang(lang.toLowerCase());
    }

    // 회원 바코드 이미지 받아오기
    @JavascriptInterface
    public void getBarcodeImage(String base64Image) {
        // An empty image string is ignored, so MainActivity only receives non-empty data.
        if (!base64Image.isEmpty()) {
            ((MainActivity) ctx).getMyBarcodeImage(base64Image);
        }
    }

    // 회원 바코드 팝업 닫기
    @JavascriptInterface
    public void closeBarcodePopup() {
        ((MainActivity) ctx).closeBarcodePopup();
    }

    // 검색창 날짜 정보 받아오기
    @JavascriptInterface
    public String getSearchDate() {
        // The returned string goes straight back to the calling script as the result of the call.
        return ((MainActivity) ctx).getSearchDate();
    }

    @JavascriptInterface
    public void setSearchDate(String start, String end, String srn) {
        ((MainActivity) ctx).setResvDate(start, end, srn);
    }

    @JavascriptInterface
    public void setLocationCancelInfo(String cancelInfo) {
        ((MainActivity) ctx).setLocationCancelInfo(cancelInfo);
    }

    @JavascriptInterface
    public void setImgData(String imgData, String uuid) {
        ((MainActivity) ctx).setImgData(imgData, uuid);
    }

    @JavascriptInterface
    public void resetNativeScreen() {
        ((MainActivity) ctx).resetNativeScreen();
    }
}
