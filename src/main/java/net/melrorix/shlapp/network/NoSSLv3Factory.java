/*
 * Every createSocket overload asks the platform's default factory for a socket and passes it
 * through noSSLv3 before returning it. Cipher suite queries go straight to that factory. A socket
 * that is not an SSLSocket, or whose protocol list lacks SSLv3, is returned unchanged.
 */
package net.melrorix.shlapp.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Wraps the default SSLSocketFactory and drops SSLv3 from every socket it makes.
 */
public class NoSSLv3Factory extends SSLSocketFactory {
    private final SSLSocketFactory delegate;

    public NoSSLv3Factory() {
        try {
            // If there is no default context, construction fails with an unchecked exception
            // instead of leaving the delegate unset.
            delegate = SSLContext.getDefault().getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Socket noSSLv3(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            // The protocols are copied into an ArrayList because the fixed-size list from
            // Arrays.asList throws on remove.
            List<String> protocols = new ArrayList<>(Arrays.asList(sslSocket.getEnabledProtocols()));
            // remove drops only the first exact match of "SSLv3". setEnabledProtocols is skipped
            // when nothing was removed.
            if (protocols.remove("SSLv3")) {
                sslSocket.setEnabledProtocols(protocols.toArray(new String[0]));
            }
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // This layered overload wraps a socket that is already connected, and the result is
        // filtered in the same way.
        return noSSLv3(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return noSSLv3(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return noSSLv3(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return noSSLv3(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return noSSLv3(delegate.createSocket(address, port, localAddress, localPort));
    }
}
