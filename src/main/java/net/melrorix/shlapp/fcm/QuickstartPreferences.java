/*
 * Holds only string constants used as preference keys; code that reads a setting and code that
 * writes it must use the same constant, because each value is the literal key name that gets
 * stored.
 */
package net.melrorix.shlapp.fcm;

public class QuickstartPreferences {

    // Key Values for Preference
    public static final String GUIDE_VIEW = "guideView";
    public static final String SRN_COOKIE2 = "srncookie2";
    public static final String AUTO_LOGIN = "autoLogin";
    public static final String PUSH_PERMIT = "pushPermit";
    public static final String KEY_FINGERPRINT_INFO = "fingerprintInfo";
    public static final String REGISTRATION_TOKEN = "registrationToken";
    public static final String ACCESS_TOKEN = "accessToken";
    public static final String AUTH_TYPE = "authType";
    public static final String KEY_VIEW_MAIN_NOTICE = "mainNotice";
    public static final String INITIAL_ENTRY = "initialEntry";
}
