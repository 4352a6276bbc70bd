// Stand-in for the waiting-room vendor's queue client (library not served here), written from MainActivity and QuavifenDialog; it asks the stand-in queue service (/queue/enter, /queue/check, /queue/leave).
package com.quavifen.api;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class Quavifen {
    public interface Listener {
        void quavifenMessage(Quavifen q, EvnetCode code);
    }

    public enum EvnetCode {
        Success(200), NotUsed(201), Bypass(202), ErrorBypass(203), ExpressNumber(204),
        Continue(300), ContinueInterval(301),
        Block(400), IpBlock(401),
        Stop(500),
        ErrorService(900), ErrorSystem(901);

        private final int value_;

        EvnetCode(int value) { value_ = value; }

        public int value() { return value_; }

        public static EvnetCode toEnum(int value) {
            for (EvnetCode code : values()) {
                if (code.value_ == value) return code;
            }
            return ErrorSystem;
        }

        public boolean isSuccess() { return value_ / 100 == 2; }
        public boolean isContinue() { return value_ / 100 == 3; }
        public boolean isBlocking() { return value_ / 100 == 4; }
        public boolean isStop() { return value_ / 100 == 5; }
    }

    public static class Response {
        String code_ = "";
        String key_;
        int ahead_;
        int behind_;
        double tps_;
        double ttl_;

        public String getCode() { return code_; }
        public double getTPS() { return tps_; }
        public double getTTL() { return ttl_; }
    }

    private static Quavifen current_ = null;

    private final String serviceId_;
    private final String actionId_;
    private final Listener dialogListener_;
    private final Listener listener_;
    private final Property property_ = Property.getDefaultInstance();
    private final Handler handler_ = new Handler(Looper.getMainLooper());
    private Thread thread_;
    private volatile Response response_ = new Response();
    private volatile ContinueData continueData_ = new ContinueData();
    private volatile boolean stopped_ = false;
    private volatile boolean closed_ = false;
    private boolean ended_ = false;
    private String key_ = null;
    private int notices_ = 0;

    private Quavifen(String serviceId, String actionId, Listener dialogListener, Listener listener) {
        serviceId_ = serviceId;
        actionId_ = actionId;
        dialogListener_ = dialogListener;
        listener_ = listener;
    }

    public static void BEGIN(String serviceId, String actionId, Listener dialogListener, Listener listener) {
        END();
        final Quavifen q = new Quavifen(serviceId, actionId, dialogListener, listener);
        synchronized (Quavifen.class) {
            current_ = q;
        }
        DLog.d("BEGIN " + serviceId + "/" + actionId);
        q.thread_ = new Thread(new Runnable() {
            @Override
            public void run() {
                q.run();
            }
        }, "quavifen");
        q.thread_.setDaemon(true);
        q.thread_.start();
    }

    public static void END() {
        final Quavifen q;
        synchronized (Quavifen.class) {
            q = current_;
            current_ = null;
        }
        if (q == null) return;
        DLog.d("END");
        q.stopped_ = true;
        q.closed_ = true;
        q.thread_.interrupt();
        synchronized (q) {
            q.ended_ = true;
            if (q.key_ == null) return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                q.leave();
            }
        }, "quavifen-leave").start();
    }

    public void StopContinue() {
        DLog.d("StopContinue");
        stopped_ = true;
        thread_.interrupt();
        post(EvnetCode.Stop, null);
    }

    public Response getResponse() { return response_; }
    public ContinueData getContinueData() { return continueData_; }
    public Property getProperty() { return property_; }

    private void run() {
        Response r = ask("enter?sid=" + enc(serviceId_) + "&aid=" + enc(actionId_));
        if (r != null && r.key_ != null) {
            boolean late;
            synchronized (this) {
                key_ = r.key_;
                late = ended_;
            }
            if (late) {
                leave();
                return;
            }
        }
        int firstAhead = -1;
        int updates = 0;
        while (!stopped_) {
            if (r == null) {
                post(EvnetCode.ErrorBypass, null);
                return;
            }
            response_ = r;
            if ("admit".equals(r.code_)) {
                post(EvnetCode.Success, null);
                return;
            } else if ("block".equals(r.code_)) {
                post(EvnetCode.Block, null);
                return;
            } else if (!"wait".equals(r.code_)) {
                post(EvnetCode.ErrorService, null);
                return;
            }
            if (firstAhead < 0) firstAhead = r.ahead_;
            final ContinueData d = new ContinueData();
            d.waitCount_ = r.ahead_;
            d.nextCount_ = r.behind_;
            d.waitTimeSecond_ = r.tps_ > 0 ? (float) (r.ahead_ / r.tps_) : 0;
            d.waitPercent_ = firstAhead > 0 ? Math.max(0, 100f * (firstAhead - r.ahead_) / firstAhead) : 0;
            d.updateAcount_ = ++updates;
            post(EvnetCode.Continue, d);

            // Waits the answer's TTL, with an interval notice for every full second in between.
            long begin = System.currentTimeMillis();
            long ttl = (long) (Math.max(r.ttl_, 0.1) * 1000);
            try {
                long left;
                while ((left = begin + ttl - System.currentTimeMillis()) > 0) {
                    Thread.sleep(Math.min(1000, left));
                    if (left > 1000 && !stopped_) {
                        ContinueData i = d.copy();
                        i.waitTimeSecond_ = Math.max(0, d.waitTimeSecond_ - (System.currentTimeMillis() - begin) / 1000f);
                        post(EvnetCode.ContinueInterval, i);
                    }
                }
            } catch (InterruptedException e) {
                return;
            }
            if (stopped_) return;
            r = ask("check?key=" + enc(key_));
        }
    }

    private void leave() {
        ask("leave?key=" + enc(key_));
    }

    // Events reach the listeners on the main thread, the dialog first; nothing follows a final event or END.
    private void post(final EvnetCode code, final ContinueData data) {
        DLog.d("event " + code);
        handler_.post(new Runnable() {
            @Override
            public void run() {
                if (closed_) return;
                if (!code.isContinue()) closed_ = true;
                if (data != null) {
                    data.acountNotice_ = ++notices_;
                    continueData_ = data;
                }
                if (dialogListener_ != null) dialogListener_.quavifenMessage(Quavifen.this, code);
                if (listener_ != null) listener_.quavifenMessage(Quavifen.this, code);
            }
        });
    }

    // One GET to the queue service, tried 1 + retry times; null when it can't be had.
    private Response ask(String call) {
        for (int i = 0; i <= Math.max(0, property_.retry_); i++) {
            HttpURLConnection c = null;
            try {
                URL url = new URL(property_.protocol_ + "://" + property_.host_ + ":" + property_.port_ + "/queue/" + call);
                c = (HttpURLConnection) url.openConnection();
                c.setConnectTimeout(property_.timeout_ * 1000);
                c.setReadTimeout(property_.timeout_ * 1000);
                if (c.getResponseCode() != 200) throw new IOException("HTTP " + c.getResponseCode());
                InputStream in = c.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                JSONObject j = new JSONObject(out.toString("UTF-8"));
                Response r = new Response();
                r.code_ = j.optString("code");
                r.key_ = j.has("key") ? j.getString("key") : null;
                r.ahead_ = j.optInt("ahead");
                r.behind_ = j.optInt("behind");
                r.tps_ = j.optDouble("tps", 0);
                r.ttl_ = j.optDouble("ttl", 1);
                DLog.d(call + " -> " + j);
                return r;
            } catch (Exception e) {
                DLog.e(call + " failed: " + e);
            } finally {
                if (c != null) c.disconnect();
            }
        }
        return null;
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
