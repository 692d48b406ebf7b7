/*
 * Wraps one private preferences file for string values and checks the active network; the static
 * vector is shared across screens for the life of the process.
 */
package com.SolreLix.stc.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Vector;

/**
 * Preferences and connectivity helpers shared by the screens, and the notification messages the
 * admin board has received.
 */
public class CommonMethod {
	private static final String PREFS_NAME = "com.SolreLix.stc.prefs";

	/**
	 * A Vector, so additions from several threads are synchronized; it lives only in memory and
	 * starts empty in a new process.
	 */
	public static Vector<String> vectNotificationMessages = new Vector<String>();
	public static int icount = 0;

	public static String getPrefsData(Context context, String key, String defaultValue) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
	}

	public static void setPrefsData(Context context, String key, String value) {
		// commit() blocks until the value is written to disk.
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static boolean isOnline(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null, which reads as offline.
		return info != null && info.isConnected();
	}
}
