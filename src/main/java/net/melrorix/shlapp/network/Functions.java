/*
 * Pushes native data into the page shown in a WebView by loading javascript: URLs that call page
 * functions by name. String arguments pass through jsString and sit inside single-quoted literals,
 * so the page receives them as plain strings. fncAutoLoginYn and popAccessCancel instead run
 * inline scripts that change the page's DOM directly.
 */
package net.melrorix.shlapp.network;

import android.webkit.WebView;

import com.google.gson.JsonObject;

public class Functions {

    private static String jsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '%' || c == '&'
                    || c < 0x20 || c == 0x7f || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static void updateAppInfo(WebView webView, String isPushOn, String token, String deviceUuid, String lang) {
        webView.loadUrl("javascript:updateAppInfo('" + jsString(isPushOn) + "', '" + jsString(token) + "', '" + jsString(deviceUuid) + "', '" + jsString(lang) + "')");
    }

    /**
     * The same page function as above, with os inserted before lang.
     */
    public static void updateAppInfo(WebView webView, String isPushOn, String token, String deviceUuid, String os, String lang) {
        webView.loadUrl("javascript:updateAppInfo('" + jsString(isPushOn) + "', '" + jsString(token) + "', '" + jsString(deviceUuid) + "', '" + jsString(os) + "', '" + jsString(lang) + "')");
    }

    public static void getImageData(WebView webView, String base64Image) {
        webView.loadUrl("javascript:getImageData('" + jsString(base64Image) + "')");
    }

    public static void fncLogin(WebView webView, String id, String token) {
        webView.loadUrl("javascript:fncLogin('" + jsString(id) + "'," + "'" + jsString(token) + "'" + ")");
    }

    /**
     * Only the exact string Y checks the box and adds the on class to its parent; null or any
     * other value clears both.
     */
    public static void fncAutoLoginYn(WebView webView, String autoLoginYn) {
        if ("Y".equals(autoLoginYn)) {
            webView.loadUrl("javascript:(function(){" +
                    "var autoLoginYn = document.getElementById('autoLoginYn');" +
                    "autoLoginYn.checked = true;" +
                    "autoLoginYn.parentElement.classList.add('on');" +
                    "})()");
        } else {
            webView.loadUrl("javascript:(function(){" +
                    "var autoLoginYn = document.getElementById('autoLoginYn');" +
                    "autoLoginYn.checked = false;" +
                    "autoLoginYn.parentElement.classList.remove('on');" +
                    "})()");
        }
    }

    public static void goStep3(WebView webView, String recentYn, String countryCode, String userName) {
        webView.loadUrl("javascript:goStep3('" + jsString(recentYn) + "', '" + jsString(countryCode) + "', '" + jsString(userName) + "')");
    }

    public static void setMypageBarcodeImage(WebView webView, String base64String) {
        webView.loadUrl("javascript:setMypageBarcodeImage('" + jsString(base64String) + "')");
    }

    public static void setBarcodeImage(WebView webView, String base64String) {
        webView.loadUrl("javascript:setBarcodeImage('" + jsString(base64String) + "')");
    }

    public static void popBarcode(WebView webView) {
        webView.loadUrl("javascript:doOpenBarcodePop()");
    }

    /**
     * The JSON object reaches the page as one string argument, so the page function has to parse
     * it itself.
     */
    public static void getAppInfo(WebView webView, JsonObject info) {
        webView.loadUrl("javascript:getAppInfo('" + jsString(info.toString()) + "')");
    }

    public static void getResult(WebView webView, String result) {
        webView.loadUrl("javascript:getResult('" + jsString(result) + "')");
    }

    /**
     * When shown, the popup is centred by fixing its top at 50% and pulling it up by half its
     * height. An outer height of 301 gives parseInt(150.5) = 150, so marginTop is -150.
     */
    public static void popAccessCancel(WebView webView, boolean isVisible) {
        if (isVisible) {
            webView.loadUrl("javascript:$(document).ready(function() {" +
                    " openPopup('popAccessCancel');" +
                    "var $actPop = $('#popAccessCancel');" +
                    "var popMarTop = parseInt($actPop.outerHeight() / 2);" +
                    "$actPop.css({" +
                    "'position':'fixed'," +
                    "'top':'50%'," +
                    "'marginTop':-popMarTop" +
                    "});" +
                    "});");
        } else {
            webView.loadUrl("javascript:closePopup('popAccessCancel')");
        }
    }

    public static void reqMainImage(WebView webView) {
        webView.loadUrl("javascript:getMainImage()");
    }

    public static void reqMainData(WebView webView) {
        webView.loadUrl("javascript:getMainData()");
    }
}
