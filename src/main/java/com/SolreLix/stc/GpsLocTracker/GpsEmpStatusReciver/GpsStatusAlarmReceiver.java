/*
 * On every broadcast it receives, starts GpsStatusRecieverServic, as a foreground service on
 * Android 8.0 and later and as a plain started service on older releases.
 */
package com.SolreLix.stc.GpsLocTracker.GpsEmpStatusReciver;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

public class GpsStatusAlarmReceiver extends WakefulBroadcastReceiver {
	private static final String TAG = "GpsStatusAlarmReceiver";

	private Context mContext;
	@Override
	public void onReceive(Context mContext, Intent intent) {
		this.mContext = mContext;
		try {
			// From Android 8.0, apps in the background must use startForegroundService, and the
			// started service then has to call startForeground promptly.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				Intent i = new Intent(mContext, GpsStatusRecieverServic.class);	
				mContext.startForegroundService(i);
				Log.i(getClass().getName(), "Running service ... ");
				
			} else {
				Intent i = new Intent(mContext, GpsStatusRecieverServic.class);
				mContext.startService(i);
				Log.i(getClass().getName(), "Running service ... ");
				
			}
		} catch (Exception e) {
			// Failures to start the service, such as platform refusals, are only logged and not
			// retried.
			Log.i(getClass().getName(), "EXCEPTION " + e.toString());
		}

	}

}
