/*
 * Each start request reads the device's last known position through GPSTracker and checks it
 * against the tracking flags. It then adds the metres moved since the stored previous point to a
 * running total, saves the new point, and hands the values to UpdateLocationAsyncTask. That task
 * posts them as a SOAP UpdateGpsLocation call to the server saved at login, logs the answer and
 * stops the service. A private preferences file holds the flags, the previous point and the total,
 * while the login values come from CommonMethod's preferences.
 */
package com.SolreLix.stc.GpsLocTracker.GpsUser;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.SolreLix.stc.gps.GPSTracker;
import com.SolreLix.stc.utils.CommonMethod;
import com.SolreLix.stc.utils.Constants;
import com.SolreLix.timmyclouds.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Started by each tracking alarm: takes the device's fix, adds the distance from the previous fix
 * to the session's total, sends the point for the logged-in employee to the server, then stops.
 * Without a fix yet it sends nothing.
 */
public class LocationService extends Service {
	private static final String TAG = "LocationService";
	private final String NAMESPACE = "http://tempuri.org/";
	private final String SOAP_ACTION = "http://tempuri.org/UpdateGpsLocation";
	private final String METHOD_NAME = "UpdateGpsLocation";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// On Android O and later the service goes foreground with an ongoing notification on a
		// silent IMPORTANCE_NONE channel; older versions skip this.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String channelId = "gps_tracking";
			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			manager.createNotificationChannel(new NotificationChannel(channelId, "GPS tracking",
					NotificationManager.IMPORTANCE_NONE));
			Notification notification = new NotificationCompat.Builder(this, channelId).setOngoing(true)
					.setSmallIcon(R.drawable.ic_notification_icon).setContentTitle("GPS tracking is on")
					.setCategory(Notification.CATEGORY_SERVICE).build();
			startForeground(3, notification);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// This file is separate from CommonMethod's preferences; unless currentlyTracking is true
		// here, every run stops at the next check.
		SharedPreferences prefs = getSharedPreferences("com.RealtimeBiometrics.rss.GpsLocTracker.prefs",
				Context.MODE_PRIVATE);
		GPSTracker gps = new GPSTracker(this);
		double latitude = gps.getLatitude();
		double longitude = gps.getLongitude();
		// GPSTracker leaves both coordinates at 0.0 when no provider had a stored position, so (0,
		// 0) counts as no position: nothing is saved or sent and the service stops.
		if (!prefs.getBoolean("currentlyTracking", false) || !gps.canGetLocation()
				|| (latitude == 0.0 && longitude == 0.0)) {
			stopSelf();
			return START_NOT_STICKY;
		}
		float totalDistance = prefs.getFloat("totalDistanceInMeters", 0f);
		// The first position of a session only seeds the previous point; e.g. with no earlier
		// point the total stays 0, and a later run 120 m away raises it to 120.
		if (!prefs.getBoolean("firstTimeGettingPosition", true)) {
			float[] distance = new float[1];
			Location.distanceBetween(Double.parseDouble(prefs.getString("previousLatitude1", "0")),
					Double.parseDouble(prefs.getString("previousLongitude1", "0")), latitude, longitude, distance);
			totalDistance += distance[0];
		}
		// apply() writes in the background but updates the in-memory values at once, so the next
		// run sees this point and total.
		prefs.edit().putBoolean("firstTimeGettingPosition", false).putFloat("totalDistanceInMeters", totalDistance)
				.putString("previousLatitude1", Double.toString(latitude))
				.putString("previousLongitude1", Double.toString(longitude)).apply();

		Date now = new Date();
		// These eight values must stay in the order of the task's names array: employee user name,
		// latitude, longitude, date, time, total metres, session id, app id.
		new UpdateLocationAsyncTask().execute(CommonMethod.getPrefsData(this, Constants.PREF_USER_NAME, ""), Double.toString(latitude),
				Double.toString(longitude), new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(now),
				new SimpleDateFormat("HH:mm:ss", Locale.US).format(now), Float.toString(totalDistance),
				prefs.getString("sessionID", ""), prefs.getString("appID", ""));
		return START_NOT_STICKY;
	}

	@SuppressLint("InlinedApi")
	class UpdateLocationAsyncTask extends AsyncTask<String, String, String> {
		/**
		 * Paired by index with doInBackground's values; if fewer values arrive, the index error is
		 * caught and the task returns null.
		 */
		private final String[] names = {"empcode", "latitude", "longitude", "date", "time", "distance",
				"sessionid", "appid"};

		@Override
		protected String doInBackground(String... values) {
			try {
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				PropertyInfo lname = new PropertyInfo();
				lname.setName("loginname");
				lname.setValue(CommonMethod.getPrefsData(LocationService.this, Constants.PREF_LOGIN_NAME, ""));
				lname.setType(String.class);
				request.addProperty(lname);
				for (int i = 0; i < names.length; i++) {
					PropertyInfo property = new PropertyInfo();
					property.setName(names[i]);
					property.setValue(values[i]);
					property.setType(String.class);
					request.addProperty(property);
				}
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				// The host stored at login goes straight into the service URL.
				HttpTransportSE transport = new HttpTransportSE("http://"
						+ CommonMethod.getPrefsData(LocationService.this, Constants.PREF_USER_IP, "")
						+ "/android.asmx?op=UpdateGpsLocation");
				transport.call(SOAP_ACTION, envelope);
				return envelope.getResponse().toString();
			} catch (Exception e) {
				// Any failure, network or missing response, is logged and becomes a null result,
				// which onPostExecute still handles.
				Log.i(TAG, "EXCEPTION " + e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			Log.i(TAG, "UpdateGpsLocation: " + result);
			// The service stops only once the upload has finished or failed, so it stays alive
			// while the request runs.
			stopSelf();
		}
	}
}
