/*
 * Installs MultiDex in attachBaseContext, before onCreate runs; onCreate then publishes this
 * object for the static instance() accessor, which is null until then, and starts the shared
 * notice string as empty.
 */
package net.melrorix.shlapp;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

public class MelrorixHotelsApp extends MultiDexApplication {
	private static MelrorixHotelsApp appInstance;

	public String noticeContent;

	public static MelrorixHotelsApp instance() {
		return appInstance;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	public String getNoticeContent() {
		return noticeContent;
	}

	public void onCreate() {
		super.onCreate();
		appInstance = this;
		noticeContent = "";
	}

	public void onLowMemory() {
		super.onLowMemory();
	}

	public void setNoticeContent(String noticeContent) {
		this.noticeContent = noticeContent;
	}
}
