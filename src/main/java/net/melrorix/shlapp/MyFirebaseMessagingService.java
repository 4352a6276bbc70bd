/*
 * Turns incoming push messages into a custom notification. onMessageReceived checks the pushPermit
 * preference and calls sendNotification only for "Y". sendNotification records the push id and
 * title with flag "N" in the local database, downloads the optional image, and builds collapsed
 * and expanded RemoteViews colored for the current night mode. Tapping the notification reopens
 * MainActivity with the pushSn extra. Each message is posted under id 0, so a newer push replaces
 * the one still shown.
 */
package net.melrorix.shlapp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import net.melrorix.shlapp.common.CommonUtil;
import net.melrorix.shlapp.db.DataBase;
import net.melrorix.shlapp.network.NoSSLv3Factory;
import net.melrorix.shlapp.ui.activity.MainActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FirebaseMsgService";

    /**
     * Reads only the night-mode bits of uiMode; undefined and any other value fall back to the
     * light colors.
     */
    private boolean isDarkMode() {
        Configuration config = getResources().getConfiguration();
        int currentNightMode = config.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_YES:
                // Night mode is active, we know we are using dark theme.
                return true;
            case Configuration.UI_MODE_NIGHT_NO:
                // Night mode is not active, we know we're using the light theme.
                return false;
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                // We don't know what mode we're using, treat as default theme.
                return false;
            default:
                return false;
        }
    }

    private void sendNotification(RemoteMessage remoteMessage) {
        String title = CommonUtil.getRemoteValue(remoteMessage, "title");
        String msg = CommonUtil.getRemoteValue(remoteMessage, "message");
        String imgPath = CommonUtil.getRemoteValue(remoteMessage, "imgPath");
        String pushSn = CommonUtil.getRemoteValue(remoteMessage, "pushSn");
        // The row is written before the image download, so it is kept even when the download
        // fails.
        DataBase db = new DataBase(this);
        db.open(DataBase.WRITABLE);
        db.insert(pushSn,title,"N");
        db.close();

        Bitmap bitmap = null;

        try {
            // A null or empty imgPath skips the download and leaves bitmap null.
            if ( imgPath != null && !imgPath.equals("") && imgPath.length() > 0 ) {
                URL url = new URL( imgPath );

                HttpURLConnection conn = null;

                // protocol의 종류가 https면 trustAllHosts 호출 후 HttpsURLConnection으로 연결한다
                if ("https".equals(url.getProtocol())) {
                    // trustAllHosts sets the default socket factory before the connection is
                    // opened, so the connection opened on the next line picks that factory up.
                    trustAllHosts();
                    HttpsURLConnection httpsConn = (HttpsURLConnection)url.openConnection();
                    // The verifier passes each check to the platform default verifier.
                    httpsConn.setHostnameVerifier(hostnameVerifier);
                    conn = httpsConn;
                } else { // http로 시작하면
                    // Plain http and any other scheme that is not https take this branch.
                    conn = (HttpURLConnection)url.openConnection();
                }

                // Only MalformedURLException and IOException are caught. After either one, or an
                // undecodable stream, bitmap stays null; the connection is released either way.
                try {
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // decodeStream returns null for data it cannot decode, and the expanded view
                    // then hides its image.
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                } finally {
                    conn.disconnect();
                }
            }

        } catch (MalformedURLException e) {
            Log.e(TAG, e.toString());
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        }

        Intent intent = new Intent(this, MainActivity.class);
        // With SINGLE_TOP and CLEAR_TOP, a running MainActivity is brought back and given this
        // intent through onNewIntent instead of a new instance being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("pushSn",pushSn);
        // Request code 0 with FLAG_UPDATE_CURRENT means each new push overwrites the extras of the
        // previous pending intent, so the posted notification always carries the latest pushSn.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews expandedView = new RemoteViews(getPackageName(), R.layout.view_expanded_notification);
        expandedView.setTextViewText(R.id.title, title);
        expandedView.setTextViewText(R.id.message, msg);
        // Both views show only the time the message arrived, formatted for the device locale.
        expandedView.setTextViewText(R.id.time, DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));
        if (bitmap != null) {
            expandedView.setImageViewBitmap(R.id.image, bitmap);
            expandedView.setViewVisibility(R.id.image, View.VISIBLE);
        } else {
            // GONE removes the image's space from the expanded layout.
            expandedView.setViewVisibility(R.id.image, View.GONE);
        }

        RemoteViews collapsedView = new RemoteViews(getPackageName(), R.layout.view_collapsed_notification);
        collapsedView.setTextViewText(R.id.title, title);
        collapsedView.setTextViewText(R.id.message, msg);
        collapsedView.setTextViewText(R.id.time, DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));

        // Background and text colors are set on both views so that the custom layouts follow the
        // current night mode.
        if ( isDarkMode()) {
            expandedView.setInt(R.id.expanded_back, "setBackgroundColor", Color.BLACK);
            collapsedView.setInt(R.id.collapsed_back, "setBackgroundColor", Color.BLACK);
            expandedView.setTextColor(R.id.title, Color.WHITE);
            expandedView.setTextColor(R.id.message, Color.WHITE);
            expandedView.setTextColor(R.id.time, Color.WHITE);
            collapsedView.setTextColor(R.id.title, Color.WHITE);
            collapsedView.setTextColor(R.id.message, Color.WHITE);
            collapsedView.setTextColor(R.id.time, Color.WHITE);
        } else {
            expandedView.setInt(R.id.expanded_back, "setBackgroundColor", Color.WHITE);
            collapsedView.setInt(R.id.collapsed_back, "setBackgroundColor", Color.WHITE);
            expandedView.setTextColor(R.id.title, Color.BLACK);
            expandedView.setTextColor(R.id.message, Color.BLACK);
            expandedView.setTextColor(R.id.time, Color.BLACK);
            collapsedView.setTextColor(R.id.title, Color.BLACK);
            collapsedView.setTextColor(R.id.message, Color.BLACK);
            collapsedView.setTextColor(R.id.time, Color.BLACK);
        }

        // From Android O a channel is required; the channel is created on every message, and
        // re-creating an existing id does not make a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("MelrorixHotels", "MelrorixHotels", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(this, channel.getId())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setTicker(title)
                    .setContentTitle(title)
                    .setContentText(msg)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setCustomContentView(collapsedView)
                    .setCustomBigContentView(expandedView)
                    .build();
            notificationManager.notify(0 /* ID of notification */, notification);
        } else {
            // Without a channel, sound, vibration and priority are set on the notification itself.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setTicker(title)
                    .setContentTitle(title)
                    .setContentText(msg)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    ;
            Notification notification = null;

            // From Android N the custom views go through the builder with the decorated style,
            // which keeps the system header around them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                notificationBuilder.setCustomContentView(collapsedView);
                notificationBuilder.setCustomBigContentView(expandedView);
                notificationBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
                notification = notificationBuilder.build();
            } else {
                notification = notificationBuilder.build();
                // Below N the view fields are set on the built notification; bigContentView exists
                // only from Jelly Bean, so older versions keep the default layout.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    notification.contentView = collapsedView;
                    notification.bigContentView = expandedView;
                }
            }
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            notificationManager.notify(0 /* ID of notification */, notification);
        }
    }

    /**
     * Shared by every https image download.
     */
    static final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * The trust manager and SSLContext built here are discarded when the method returns. Its
     * lasting effect is on HttpsURLConnection's process-wide default factory, which every later
     * https connection in the app will use.
     */
    private static void trustAllHosts() {
        // Create a trust manager that does not validate certificate chains
        TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {
            public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                return new java.security.cert.X509Certificate[] {};
            }

            public void checkClientTrusted(X509Certificate[] chain,
                                           String authType) throws CertificateException {
            }

            public void checkServerTrusted(X509Certificate[] chain,
                                           String authType) throws CertificateException {
            }
        } };

        // The initialized context is not installed; the default socket factory becomes NoSSLv3Factory
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustAllCerts, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(new  NoSSLv3Factory());
        } catch (Exception e) {
            // Any failure is only logged, and the image download still goes ahead.
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Called when message is received.
     * A notification is shown only when the "pushPermit" preference is "Y".
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Permission defaults to "N", so notifications stay off until the preference is set to
        // "Y".
        String notifyCont = sharedPreferences.getString("pushPermit", "N");
        // A dropped message gets no database record either, because the insert happens inside
        // sendNotification.
        if ( "Y".equals(notifyCont)) {
            sendNotification(remoteMessage);
        }
    }

    @Override
    public void onNewToken(String s) {
        // Only the base behaviour runs, and this class neither stores nor sends the new token.
        super.onNewToken(s);
    }
}
