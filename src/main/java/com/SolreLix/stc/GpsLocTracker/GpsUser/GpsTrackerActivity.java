/*
 * Lets the user switch periodic location tracking on and off and choose how often it runs,
 * reporting each change to a SOAP web service. Tracking state, interval, session data and user
 * name live in one private SharedPreferences file, and the currentlyTracking field mirrors its
 * "currentlyTracking" flag. A button press runs trackLocation, which saves settings and checks
 * Google Play services before either cancelling or scheduling a repeating alarm that broadcasts to
 * GpsTrackerAlarmReceiver. It then stores the new state and starts UpdateTrackerStatusAsyncTask,
 * which sends status "1" (on) or "0" (off) to the host named in a stored preference.
 */
package com.SolreLix.stc.GpsLocTracker.GpsUser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.SolreLix.stc.gps.GPSTracker;
import com.SolreLix.stc.utils.CommonMethod;
import com.SolreLix.stc.utils.Constants;
import com.SolreLix.timmyclouds.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.UUID;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GpsTrackerActivity extends Activity {

	/**
	 * user interface
	 */
	private TextView txtUserName;
	private RadioGroup intervalRadioGroup;
	private Button trackingButton;

	/**
	 * alarm manager stuff
	 */
	private AlarmManager alarmManager;
	private Intent gpsTrackerIntent;
	private PendingIntent pendingIntent;
	/**
	 * Fallback of 30 minutes; startAlarmManager and displayUserSettings overwrite it from the
	 * stored "intervalInMinutes".
	 */
	private int intervalInMinutes = 30;

	/**
	 * currently tracking
	 */
	private boolean currentlyTracking;

	private static final String TAG = "GpsTrackerActivity";

	private String imeinumber;
	private Context mContext;
	/**
	 * Written by the background task and read only inside doInBackground.
	 */
	private SoapPrimitive response1;
	private String results1;
	private ProgressDialog pDialog;
	// Declare Namespace, METHOD NAME and URL
	public String URL1 = "";
	/**
	 * Status sent to the server and shown in the notification text: "1" after tracking starts, "0"
	 * after it stops, set before the task is launched.
	 */
	private String Statusmsg;
	private final String NAMESPACE1 = "http://tempuri.org/";
	private final String SOAP_ACTION1 = "http://tempuri.org/UpdateActiveGps";
	private final String METHOD_NAME1 = "UpdateActiveGps";

	GPSTracker gps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN, android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Has to run before setContentView, because Android rejects window feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gps_tracker);

		mContext = this;

		/**
		 * user interface
		 */
		txtUserName = (TextView) findViewById(R.id.txtUserName);
		intervalRadioGroup = (RadioGroup) findViewById(R.id.intervalRadioGroup);
		trackingButton = (Button) findViewById(R.id.trackingButton);

		/**
		 * shared preferences
		 */
		SharedPreferences sharedPreferences = getSharedPreferences(
				"com.RealtimeBiometrics.rss.GpsLocTracker.prefs",
				Context.MODE_PRIVATE);

		/**
		 * show the user whether or not tracking is currently turned on
		 */
		currentlyTracking = sharedPreferences.getBoolean("currentlyTracking",
				false);
		String empName = CommonMethod.getPrefsData(mContext,
				Constants.PREF_DIsplayname, "");
		txtUserName.setText(empName);

		/**
		 * If user runs the app for the 1st time, then store the device IMEI
		 * as the "appID" ("N/A" if it is unavailable)
		 */
		try {
			imeinumber = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
					.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The default of true marks the first launch; the flag is then stored as false so the
		// appID is written once.
		if (sharedPreferences.getBoolean("firstTimeLoadindApp", true)) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("firstTimeLoadindApp", false);
			try {

				// If getDeviceId failed or returned null, this call throws and the catch stores
				// "N/A" instead.
				editor.putString("appID", imeinumber.toString());
			} catch (Exception e) {
				e.printStackTrace();
				editor.putString("appID", "N/A");
			}
			editor.apply();
		}

		/**
		 * when the interval changes, save the interval
		 */
		intervalRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						saveInterval();
					}
				});

		/**
		 * trackingButton click listener
		 */
		trackingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				trackLocation(v);
			}
		});
	}

	private void saveInterval() {

		// The interval is read only when the alarm is scheduled, so a change made while tracking
		// has no effect until tracking is switched off and on again.
		if (currentlyTracking) {
			Toast.makeText(getApplicationContext(),
					R.string.user_needs_to_restart_tracking, Toast.LENGTH_LONG)
					.show();
		}

		SharedPreferences.Editor editor = getSharedPreferences(
				"com.RealtimeBiometrics.rss.GpsLocTracker.prefs",
				Context.MODE_PRIVATE).edit();
		// With no button checked the id is -1, no case matches and the stored interval stays as it
		// was.
		switch (intervalRadioGroup.getCheckedRadioButtonId()) {
		case R.id.i30:
			editor.putInt("intervalInMinutes", 30);
			break;
		case R.id.i45:
			editor.putInt("intervalInMinutes", 45);
			break;
		case R.id.i60:
			editor.putInt("intervalInMinutes", 60);
			break;
		case R.id.i120:
			editor.putInt("intervalInMinutes", 120);
			break;
		}
		editor.apply();
	}

	private void startAlarmManager() {

		Log.d(TAG, "startAlarmManager");

		Context context = getBaseContext();
		alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		gpsTrackerIntent = new Intent(context, GpsTrackerAlarmReceiver.class);
		// Request code 0 and flags 0 give the same PendingIntent that cancelAlarmManager rebuilds,
		// which is how that method can cancel this alarm.
		pendingIntent = PendingIntent.getBroadcast(context, 0,
				gpsTrackerIntent, 0);

		SharedPreferences sharedPreferences = getSharedPreferences(
				"com.RealtimeBiometrics.rss.GpsLocTracker.prefs",
				Context.MODE_PRIVATE);
		intervalInMinutes = sharedPreferences.getInt("intervalInMinutes", 30);

		// The first broadcast fires immediately and then repeats; for 45 minutes the period is 45
		// * 60 * 1000 = 2,700,000 ms, and WAKEUP wakes the device for it.
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime(), intervalInMinutes * 60 * 1000,
				pendingIntent);
	}

	private void cancelAlarmManager() {

		Log.d(TAG, "cancelAlarmManager");

		Context context = getBaseContext();
		Intent gpsTrackerIntent = new Intent(context,
				GpsTrackerAlarmReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				gpsTrackerIntent, 0);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}

	protected void trackLocation(View view) {

		SharedPreferences.Editor editor = getSharedPreferences(
				"com.RealtimeBiometrics.rss.GpsLocTracker.prefs",
				Context.MODE_PRIVATE).edit();

		// Both checks run before any state changes, so a failure leaves tracking and the alarm
		// exactly as they were.
		if (!saveUserSettings())
			return;
		if (!checkIfGooglePlayEnabled())
			return;

		if (currentlyTracking == true) {
			cancelAlarmManager();
			Statusmsg = "0";
			currentlyTracking = false;
			editor.putBoolean("currentlyTracking", false);
			// An empty sessionID marks that no tracking session is open.
			editor.putString("sessionID", "");

		} else {
			startAlarmManager();
			currentlyTracking = true;
			Statusmsg = "1";
			editor.putBoolean("currentlyTracking", true);
			// A new session starts with zero distance, a first-position flag and a fresh random
			// UUID as its id.
			editor.putFloat("totalDistanceInMeters", 0F);
			editor.putBoolean("firstTimeGettingPosition", true);
			editor.putString("sessionID", UUID.randomUUID().toString());
			// Committed synchronously so the session values are on disk before finish() closes the
			// screen.
			editor.commit();
			finish();

		}
		// finish() only schedules the close, so this code still runs in both branches: the button
		// is updated and the status report is sent.
		editor.commit();
		setTrackingButtonState();

		try { // Task Executing
			new UpdateTrackerStatusAsyncTask().execute("");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns false without saving anything when no user name is displayed; otherwise stores the
	 * chosen interval and the trimmed login user name under "userName".
	 */
	private boolean saveUserSettings() {

		if (textFieldsAreEmptyOrHaveSpaces())
			return false;

		SharedPreferences.Editor editor = getSharedPreferences(
				"com.RealtimeBiometrics.rss.GpsLocTracker.prefs",
				Context.MODE_PRIVATE).edit();
		switch (intervalRadioGroup.getCheckedRadioButtonId()) {
		case R.id.i30:
			editor.putInt("intervalInMinutes", 30);
			break;
		case R.id.i45:
			editor.putInt("intervalInMinutes", 45);
			break;
		case R.id.i60:
			editor.putInt("intervalInMinutes", 60);
			break;
		case R.id.i120:
			editor.putInt("intervalInMinutes", 120);
			break;
		}

		String uname = CommonMethod
				.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "")
				.trim();
		editor.putString("userName", uname);
		editor.apply();
		return true;
	}

	private boolean textFieldsAreEmptyOrHaveSpaces() {

		// Only an empty or whitespace-only name is rejected; spaces inside a name pass.
		if (txtUserName.getText().toString().trim().length() == 0) {
			Toast.makeText(this, R.string.textfields_empty_or_spaces,
					Toast.LENGTH_LONG).show();
			return true;
		}

		return false;
	}

	private boolean hasSpaces(String str) {
		String[] parts = str.split(" ");
		if (parts.length > 1)
			return true;
		else
			return false;
	}

	/**
	 * Selects the radio button for the stored interval; a stored value other than 30, 45, 60 or
	 * 120 leaves the current selection untouched.
	 */
	private void displayUserSettings() {

		SharedPreferences sharedPreferences = getSharedPreferences(
				"com.RealtimeBiometrics.rss.GpsLocTracker.prefs",
				Context.MODE_PRIVATE);
		intervalInMinutes = sharedPreferences.getInt("intervalInMinutes", 30);
		switch (intervalInMinutes) {
		case 30:
			intervalRadioGroup.check(R.id.i30);
			break;
		case 45:
			intervalRadioGroup.check(R.id.i45);
			break;
		case 60:
			intervalRadioGroup.check(R.id.i60);
			break;
		case 120:
			intervalRadioGroup.check(R.id.i120);
			break;
		}
	}

	private boolean checkIfGooglePlayEnabled() {

		// Any result other than SUCCESS, such as missing or outdated services, blocks tracking and
		// shows a toast.
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
			return true;
		} else {
			Log.e(TAG, "unable to connect to google play services.");
			Toast.makeText(getApplicationContext(),
					R.string.google_play_services_unavailable,
					Toast.LENGTH_LONG).show();
			return false;
		}
	}

	/**
	 * Green with black text while tracking, red with white text otherwise.
	 */
	private void setTrackingButtonState() {
		try {
			if (currentlyTracking == true) {
				trackingButton.setBackgroundResource(R.drawable.green_tracking_button);
				trackingButton.setTextColor(Color.BLACK);
				trackingButton.setText(R.string.tracking_is_on);
			} else {
				trackingButton.setBackgroundResource(R.drawable.red_tracking_button);
				trackingButton.setTextColor(Color.WHITE);
				trackingButton.setText(R.string.tracking_is_off);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void trackNotification() {
		try {
			final Notification.Builder builder;
			final NotificationManager manager;
			final Notification notification;
			final Intent intent;
			PendingIntent activity;
			intent = new Intent(mContext, GpsTrackerActivity.class);
			// The current time cast to int serves as the request code, and FLAG_UPDATE_CURRENT
			// refreshes the extras of any matching PendingIntent.
			activity = PendingIntent.getActivity(mContext,
					(int) System.currentTimeMillis(), intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			builder = new Notification.Builder(mContext)
					.setContentTitle("Realtime Attendance GPS Alert !")
					.setContentText("Message: GPS Tracking is set " + Statusmsg)
					.setContentIntent(activity)
					.setSmallIcon(R.drawable.icon_36)
					.setLargeIcon(
							BitmapFactory.decodeResource(getResources(),
									R.drawable.icon_36));
			// build() exists only from Jelly Bean on; older versions fall back to
			// getNotification().
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				notification = builder.build();
			} else {
				notification = builder.getNotification();
			}
			// Auto-cancel removes the notification once the user taps it.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

			// Fixed id 0, so each new notification replaces the previous one.
			manager.notify(0, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		Log.d(TAG, "onResume");
		super.onResume();
		// Settings and button state are refreshed only when online; offline the screen keeps
		// whatever it showed before.
		if (CommonMethod.isOnline(mContext)) {
			displayUserSettings();
			setTrackingButtonState();
		} else {
			Toast.makeText(mContext,
					"No internet connection found. Please connect to internet.",
					Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Writes the in-memory tracking flag back to the preferences with a synchronous commit.
	 */
	private void dataParcel() {

		try {
			SharedPreferences.Editor editor = getSharedPreferences(
					"com.RealtimeBiometrics.rss.GpsLocTracker.prefs",
					Context.MODE_PRIVATE).edit();
			editor.putBoolean("currentlyTracking", currentlyTracking);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		dataParcel();
		super.onBackPressed();
	}

	/**
	 * Sends the current Statusmsg to the server's UpdateActiveGps operation and shows a toast
	 * unless the reply is "Update Done".
	 */
	@SuppressLint("InlinedApi")
	class UpdateTrackerStatusAsyncTask extends AsyncTask<String, String, String> {

		/**
		 * Built once, when the task is created, from the server address saved in preferences.
		 */
		String URL1 = "http://"
				+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,
						"") + "/android.asmx?op=UpdateActiveGps";

		protected void onPreExecute() {

			super.onPreExecute();

			pDialog = new ProgressDialog(mContext,
					ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			// Switching tracking on finishes the screen: no dialog is shown on a closing window.
			if (!isFinishing()) {
				pDialog.show();
			}

		}

		@Override
		protected String doInBackground(String... args) {
			try {

				String strUserName = CommonMethod.getPrefsData(mContext,
						Constants.PREF_LOGIN_NAME, "");
				// This one preference value is sent as both username and empcode.
				String Employee = CommonMethod.getPrefsData(mContext,
						Constants.PREF_USER_NAME, "");
				Log.i("strUserName", strUserName);
				Log.i("Employee", Employee);
				Log.i("URL", URL1);

				// Create request
				SoapObject request = new SoapObject(NAMESPACE1,
						METHOD_NAME1);

				PropertyInfo loginNameInfo = new PropertyInfo();
				loginNameInfo.setName("loginname");
				loginNameInfo.setValue(strUserName);
				loginNameInfo.setType(String.class);
				request.addProperty(loginNameInfo);

				PropertyInfo userNameInfo = new PropertyInfo();
				userNameInfo.setName("username");
				userNameInfo.setValue(Employee);
				userNameInfo.setType(String.class);
				request.addProperty(userNameInfo);

				PropertyInfo empCodeInfo = new PropertyInfo();
				empCodeInfo.setName("empcode");
				empCodeInfo.setValue(Employee);
				empCodeInfo.setType(String.class);
				request.addProperty(empCodeInfo);

				PropertyInfo statusInfo = new PropertyInfo();
				statusInfo.setName("status");
				statusInfo.setValue(Statusmsg);
				statusInfo.setType(String.class);
				request.addProperty(statusInfo);

				// Create envelope
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// Makes ksoap2 serialize the request in the form .NET web services expect.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				// Create HTTP call object
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL1);
				androidHttpTransport.debug = true;

				// Invoke web service
				androidHttpTransport.call(SOAP_ACTION1, envelope);
				System.out.println("SOAP_ACTION" + SOAP_ACTION1);
				System.out.println("REQUEST..... " + request);

				// Get the response
				response1 = (SoapPrimitive) envelope.getResponse();
				System.out.println("response..... " + response1);
				results1 = response1.toString();

			} catch (Exception e) {
				e.printStackTrace();
				results1 = null;
			}

			return results1;
		}

		protected void onPostExecute(String results) {
			super.onPostExecute(results);

			System.out.println("RESULTS..... " + results);
			try {

				// Kept inside the try so an error while dismissing or toasting is logged, not
				// thrown.
				pDialog.dismiss();

				// A null result, from a failed call, shows the toast too.
				if ("Update Done".equalsIgnoreCase(results)) {
					System.out.println("RESULTS update..... " + results);
				} else {
					Toast.makeText(getApplicationContext(),
							"Gps Tracker unable to Update Status",
							Toast.LENGTH_LONG).show();

				}

			} catch (Exception er) {

				Log.i("My Error TAG ", "Exception occurred");

			}

		}

	}

}
