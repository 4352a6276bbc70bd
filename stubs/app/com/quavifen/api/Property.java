// Stand-in for the waiting-room vendor's client settings (library not served here), written from MainActivity and QuavifenDialog.
package com.quavifen.api;

public class Property {
    private static final Property instance_ = new Property();

    String protocol_ = "https";
    String host_ = "localhost";
    int port_ = 443;
    int timeout_ = 3;
    int retry_ = 1;
    private int uiWaitTimeLimit_ = 0;
    private int uiWaitCountLimit_ = 0;
    private int uiNextCountLimit_ = 0;

    public static Property getDefaultInstance() {
        return instance_;
    }

    public void setProtocol(String protocol) { protocol_ = protocol; }
    public void setHost(String host) { host_ = host; }
    public void setPort(int port) { port_ = port; }
    public void setTimeout(int seconds) { timeout_ = seconds; }
    public void setRetry(int retry) { retry_ = retry; }

    public int getUiWaitTimeLimit() { return uiWaitTimeLimit_; }
    public int getUiWaitCountLimit() { return uiWaitCountLimit_; }
    public int getUiNextCountLimit() { return uiNextCountLimit_; }
    public void setUiWaitTimeLimit(int seconds) { uiWaitTimeLimit_ = seconds; }
    public void setUiWaitCountLimit(int count) { uiWaitCountLimit_ = count; }
    public void setUiNextCountLimit(int count) { uiNextCountLimit_ = count; }
}
