// Stand-in of the site's server for runs and tests: reached through the JVM's https proxy setting, answers from its own state and the run's input.
package net.melrorix.shlapp.site;

import java.io.IOException;
import java.net.URLDecoder;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import net.melrorix.shlapp.network.URLs;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class SiteServer {
    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());
    private final HeldCertificate cert = certificate();
    private final MockWebServer server = new MockWebServer();
    public final QueueService queue = new QueueService();

    private volatile String storeVersion = "1.0.0", fcUpdateYn = "N", notice = "";
    private volatile boolean saveTokenReplyBroken;
    private final Set<String> failing = Collections.synchronizedSet(new HashSet<String>());
    private final Map<String, String> sentPushes = Collections.synchronizedMap(new HashMap<String, String>());
    private final Map<String, byte[]> images = Collections.synchronizedMap(new HashMap<String, byte[]>());
    private final Map<String, String> imageTypes = Collections.synchronizedMap(new HashMap<String, String>());
    private final List<Map<String, String>> savedTokens = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final List<Map<String, String>> readPushes = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    // Names the site's hosts too, for clients that check the name (okhttp's own verifier).
    private static HeldCertificate certificate() {
        HeldCertificate.Builder b = new HeldCertificate.Builder().commonName("site stand-in")
                .addSubjectAlternativeName(URLs.URL.replace("https://", ""));
        for (String host : URLs.CONTAIN_URLS) b.addSubjectAlternativeName(host);
        return b.build();
    }

    public void setStoreVersion(String v) { storeVersion = v; }
    public void setFcUpdateYn(String yn) { fcUpdateYn = yn; }
    public void setNotice(String n) { notice = n; }
    public void setSaveTokenReplyBroken(boolean broken) { saveTokenReplyBroken = broken; }
    /** Answers 500 for this path from now on. */
    public void fail(String path) { failing.add(path); }
    public void sentPush(String pushSn, String linkUrl) { sentPushes.put(pushSn, linkUrl); }
    public void putImage(String path, byte[] bytes, String contentType) {
        String p = path.startsWith("/images/upload/") ? path : "/images/upload/" + path;
        images.put(p, bytes);
        imageTypes.put(p, contentType);
    }
    /** Each saveToken form received: tokenKey, osLang, osType. */
    public List<Map<String, String>> savedTokens() { return savedTokens; }
    /** Each push marked read: tokenKey, pushSn. */
    public List<Map<String, String>> readPushes() { return readPushes; }
    /** Every request after the tunnel, as "METHOD https://host/path?query". */
    public List<String> requests() { return requests; }

    public SiteServer start() throws IOException {
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(cert).build().sslSocketFactory(), true);
        server.setProtocolNegotiationEnabled(false);
        LOG.setLevel(Level.WARNING);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                return "CONNECT".equals(r.getMethod()) ? peek() : answer(r);
            }

            @Override
            public MockResponse peek() {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
        server.start();
        return this;
    }

    /** Points this JVM's HTTPS at the stand-in and trusts its certificate only; call in each test's setup. */
    public void setUpClient() {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        SSLContext context = new HandshakeCertificates.Builder().addTrustedCertificate(cert.certificate()).build().sslContext();
        SSLContext.setDefault(context);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        HttpsURLConnection.setDefaultHostnameVerifier(verifier());
    }

    /** Accepts a peer only when it shows the stand-in's certificate. */
    public HostnameVerifier verifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                try {
                    Certificate[] peer = session.getPeerCertificates();
                    return peer.length > 0 && Arrays.equals(peer[0].getEncoded(), cert.certificate().getEncoded());
                } catch (Exception e) {
                    return false;
                }
            }
        };
    }

    /** The server unreachable: its port refuses connections while the proxy setting still points there. */
    public void down() throws IOException { server.shutdown(); }
    public void shutdown() throws IOException { server.shutdown(); }

    MockResponse answer(RecordedRequest r) {
        String host = r.getHeader("Host"), path = r.getPath(), p = path.split("\\?")[0];
        requests.add(r.getMethod() + " https://" + (host == null ? "" : host.replace(":443", "")) + path);
        if (failing.contains(p)) return new MockResponse().setResponseCode(500).setBody("error");
        if (p.startsWith("/queue/")) return queue.handle(r);
        try {
            if ("POST".equals(r.getMethod()) && "/mbl/token/saveToken.do".equals(p)) {
                Map<String, String> form = form(r);
                savedTokens.add(form);
                if (saveTokenReplyBroken) return new MockResponse().setBody("<html>Service unavailable</html>");
                return json(new JSONObject().put("noticeContent", notice).put("osVer", storeVersion).put("fcUpdateYn", fcUpdateYn));
            }
            if ("POST".equals(r.getMethod()) && "/mbl/push/updatePushRst.do".equals(p)) {
                Map<String, String> form = form(r);
                readPushes.add(form);
                String link = sentPushes.get(form.get("pushSn"));
                return json(new JSONObject().put("linkUrl", link == null ? "" : link));
            }
        } catch (JSONException e) {
            return new MockResponse().setResponseCode(500);
        }
        byte[] img = "GET".equals(r.getMethod()) && p.startsWith("/images/upload/") ? images.get(p) : null;
        if (img != null) return new MockResponse().setHeader("Content-Type", imageTypes.get(p)).setBody(new Buffer().write(img));
        return new MockResponse().setResponseCode(404).setBody("not found");
    }

    /** The current pages read "model"; the older Retrofit client reads "flag" and "linkUrl" at the top. */
    private static MockResponse json(JSONObject model) throws JSONException {
        JSONObject body = new JSONObject().put("flag", "Y").put("model", model);
        if (model.has("linkUrl")) body.put("linkUrl", model.get("linkUrl"));
        return new MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8").setBody(body.toString());
    }

    private static Map<String, String> form(RecordedRequest r) {
        Map<String, String> form = new HashMap<>();
        for (String pair : r.getBody().readUtf8().split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            form.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
        return form;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
