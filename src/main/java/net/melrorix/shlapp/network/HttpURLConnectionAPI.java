/*
 * Sends one form-encoded POST per instance on an AsyncTask and hands the response body back on the
 * main thread. The constructor stores the fields and the listener and starts the task at once.
 * doInBackground calls request, which writes the encoded fields, reads the body only on HTTP 200
 * and returns an empty string in every other case. onPostExecute then sends a non-empty result to
 * onComplete and an empty one to onFailed.
 */
package net.melrorix.shlapp.network;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

public class HttpURLConnectionAPI extends AsyncTask<String, Integer, String> {

    private static final String TAG = "HttpURLConnectionAPI";
    private HashMap<String, String> map;
    private OnCallbackListener callBack;

    /**
     * execute runs here, so creating the object starts the request. An AsyncTask can run only
     * once, so each request needs a new instance.
     */
    public HttpURLConnectionAPI(String url, HashMap<String, String> map, OnCallbackListener callBack) {
        this.map = map;
        this.callBack = callBack;
        execute(url);
    }

    /**
     * Joins entries as key=value with &, each URL-encoded as a form field. Order follows HashMap
     * iteration, and an empty map sends an empty body.
     */
    private String getURLQuery(HashMap<String, String> map) throws UnsupportedEncodingException {
        boolean isFirst = true;
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> mapEntry : map.entrySet()) {
            if (isFirst) isFirst = false;
            else builder.append("&");
            builder.append(URLEncoder.encode(mapEntry.getKey(), "UTF-8"));
            builder.append("=");
            builder.append(URLEncoder.encode(mapEntry.getValue(), "UTF-8"));
        }
        return builder.toString();
    }

    private String request(String url, HashMap<String, String> map) {
        String result = "";
        HttpURLConnection conn = null;
        try {
            URL urlSrc = new URL(url);

            String query;

            // For HTTPS the default socket factory is replaced first and the hostname is checked
            // by the verifier below; plain HTTP skips both steps.
            if ("https".equals(urlSrc.getProtocol())) {
                trustAllHosts();
                HttpsURLConnection connHttps = (HttpsURLConnection) urlSrc.openConnection();
                connHttps.setHostnameVerifier(hostnameVerifier);
                conn = connHttps;
            } else {
                conn = (HttpURLConnection) urlSrc.openConnection();
            }

            conn.setDoInput(true);
            // Output is enabled so the form body can be written. The 15-second limits apply to
            // connecting and to each read.
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("User-Agent", URLs.USER_AGENT);

            // getOutputStream connects, so every request property has to be set above this line.
            OutputStream os = conn.getOutputStream();
            query = getURLQuery(map);
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(query);
            writer.flush();
            writer.close();
            os.close();
            conn.connect();

            // Any status other than 200, including other 2xx codes, leaves result empty, and
            // onPostExecute reports that as a failure.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                while ((line = rd.readLine()) != null) {
                    // Lines are joined with no separator, so any line breaks in the body are lost.
                    result += line;
                }
                rd.close();
            }
            // the request body carries the push token, so it is left out of the log
            Log.d(TAG, url + "\n" + result);
            return result;
        } catch (MalformedURLException e) {
            Log.e(TAG, e.toString());
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Reached only after a logged exception; the finally block has already disconnected.
        return "";
    }

    /**
     * Defers to the platform's default verifier, so it accepts exactly the hosts that verifier
     * accepts.
     */
    static final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * On each HTTPS request, sets a new NoSSLv3Factory as the default socket factory for every
     * HttpsURLConnection in the process. If an exception occurs it is logged and the previous
     * default stays.
     */
    private static void trustAllHosts() {
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(new NoSSLv3Factory());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * 백그라운드에서 실질적인 작업을 수행할 메서드
     */
    @Override
    protected String doInBackground(String... strings) {
        // Only the first argument is used: the URL passed to execute in the constructor.
        return request(strings[0], map);
    }

    /**
     * 백그라운드 작업이 완료 된 후
     */
    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Runs on the main thread. A 200 reply with an empty body also ends in onFailed, because
        // here it looks the same as an error.
        if (s.length() > 0) {
            callBack.onComplete(s);
        } else {
            callBack.onFailed();
        }
    }

    /**
     * 백그라운드 작업 시작하기 전
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * 백그라운드 작업 진행 중
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    /**
     * Each request produces exactly one of these two calls.
     */
    public interface OnCallbackListener {
        public void onComplete(String s);

        public void onFailed();
    }
}
