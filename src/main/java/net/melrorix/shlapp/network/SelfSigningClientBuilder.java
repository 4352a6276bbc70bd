/*
 * createClient builds a TLS context whose single trust manager wraps the platform's default one,
 * then hands the context's factory and that manager to an OkHttp builder that the caller goes on
 * to configure. Client checks and the accepted-issuer list go straight to the platform manager.
 * Only the server check adds a case of its own.
 */
package net.melrorix.shlapp.network;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * Builds a client that also accepts a server certificate signed by itself. Any other chain goes through
 * the platform's trust check.
 */
public class SelfSigningClientBuilder {

    public static OkHttpClient.Builder createClient() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            factory.init((KeyStore) null);
            // This takes the first trust manager to be the X509 one; if it is not, the cast throws
            // ClassCastException.
            final X509TrustManager platform = (X509TrustManager) factory.getTrustManagers()[0];
            X509TrustManager trustManager = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    platform.checkClientTrusted(chain, authType);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    // An empty chain makes this index throw ArrayIndexOutOfBoundsException.
                    X509Certificate server = chain[0];
                    // The self-signed path applies only to a one-certificate chain whose subject
                    // equals its issuer. Longer chains, or differing names, go to the platform
                    // check.
                    if (chain.length == 1 && server.getSubjectX500Principal().equals(server.getIssuerX500Principal())) {
                        try {
                            // This checks the validity dates, then that the signature verifies
                            // with the certificate's own key. Either failure is rethrown as
                            // CertificateException, so the handshake fails rather than falling
                            // back to the platform check.
                            server.checkValidity();
                            server.verify(server.getPublicKey());
                            return;
                        } catch (GeneralSecurityException e) {
                            throw new CertificateException(e);
                        }
                    }
                    platform.checkServerTrusted(chain, authType);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return platform.getAcceptedIssuers();
                }
            };
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            // The same manager object goes with the factory, so OkHttp's two-argument setter
            // receives the trust manager the factory was built from.
            return new OkHttpClient.Builder().sslSocketFactory(sslContext.getSocketFactory(), trustManager);
        } catch (GeneralSecurityException e) {
            // Any setup failure becomes unchecked, so callers need no checked exception handling.
            throw new IllegalStateException(e);
        }
    }
}
