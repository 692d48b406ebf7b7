/*
 * Each alarm broadcast starts LocationService. From Android 8.0 on it is started as a foreground
 * service, since plain background starts are restricted there. Any exception from starting the
 * service is logged and ignored.
 */
package com.SolreLix.stc.GpsLocTracker.GpsUser;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

/**
 * This class responds to the ALARM set via AlarmManager
 */
public class GpsTrackerAlarmReceiver extends WakefulBroadcastReceiver {

    private static final String TAG = "GpsTrackerAlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, LocationService.class));
                Log.i(this.getClass().getName(),"Running service LocationService... ");
            } else {
                context.startService (new Intent(context, LocationService.class));
                Log.i(this.getClass().getName(),"Running service LocationService... ");
            }
        }catch (Exception e)
        {
            Log.i(this.getClass().getName(),"EXCEPTION "+e.toString());
        }

    }

}
