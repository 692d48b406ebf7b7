/*
 * Exercises employee GPS tracking on a simulated device: the tracker screen, the two repeating
 * alarms, the services their receivers start, and the status and points kept by the server. Each
 * alarm is found by the receiver class its pending intent names. fire replays a tracking or
 * polling step by delivering that broadcast and then running the service the receiver started. The
 * gps helper decides which providers are on and which last known fix the services read. The tests
 * check results in the tracker's shared preferences (interval, tracking flag, running distance,
 * last sent fix) and in the employee's status on the server.
 */
package com.SolreLix.stc.GpsLocTracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import com.SolreLix.stc.AppOnServer;
import com.SolreLix.stc.GpsLocTracker.GpsEmpStatusReciver.GpsStatusAlarmReceiver;
import com.SolreLix.stc.GpsLocTracker.GpsEmpStatusReciver.GpsStatusRecieverServic;
import com.SolreLix.stc.GpsLocTracker.GpsUser.GpsTrackerActivity;
import com.SolreLix.stc.GpsLocTracker.GpsUser.GpsTrackerAlarmReceiver;
import com.SolreLix.stc.utils.CommonMethod;
import com.SolreLix.stc.utils.Constants;
import com.SolreLix.timmyclouds.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GpsTrackingTest extends AppOnServer {
	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Same preferences file the tracker screen and services write; the tests read the interval,
	 * tracking flag, total distance and last coordinates from it.
	 */
	private static SharedPreferences tracker() {
		return app().getSharedPreferences("com.RealtimeBiometrics.rss.GpsLocTracker.prefs", Context.MODE_PRIVATE);
	}

	private static AlarmManager alarms() {
		return (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
	}

	/** The repeating alarm that broadcasts to this receiver, or null. */
	private static ScheduledAlarm alarmFor(Class<?> receiver) {
		// Compares class names rather than intents, so an alarm matches whatever extras or action
		// it carries; the first match wins.
		for (ScheduledAlarm alarm : shadowOf(alarms()).getScheduledAlarms()) {
			if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
				return alarm;
			}
		}
		return null;
	}

	/** Fires the receiver's alarm as the system would, then runs the service the receiver started. */
	private static void fire(Class<?> receiver) throws Exception {
		// The shadow only records the broadcast here; the idle below lets the main looper deliver
		// it to the receiver.
		shadowOf(alarms()).fireAlarm(alarmFor(receiver));
		idle();
		// Pops the service start the receiver made while handling the alarm; it must be read after
		// the idle, or the queue is still empty.
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// The service is rebuilt from the class named in the recorded intent and given that same
		// intent, so it sees the receiver's extras; startCommand uses flags 0 and start id 1.
		Robolectric.buildService(Class.forName(start.getComponent().getClassName()).asSubclass(Service.class), start)
				.create().startCommand(0, 1);
		// Work the service posted to the main looper, such as a server call or an alarm change,
		// finishes before the caller checks results.
		idle();
	}

	private static LocationManager locations() {
		return (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
	}

	private static void gps(boolean on, double latitude, double longitude) {
		LocationManager manager = locations();
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
		// Network is forced off so the only provider that can report a fix is GPS, and on decides
		// whether that provider counts as enabled.
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		// The services read this cached fix rather than waiting for live updates, so each call
		// sets the position the next fire will send.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	private String onServer() {
		// Returns the employee's tracking status as the server stores it; the tests expect "0",
		// "1" or "2" depending on the last action.
		return (String) server.answer("EmpActiveGpsStatus", Map.of("loginname", COMPANY, "Empcode", "E001"));
	}

	private void setOnServer(String status) {
		// Changes the status the way the admin A001 would, so the next status poll sees the new
		// value.
		server.answer("UpdateActiveGps", Map.of("loginname", COMPANY, "username", "A001", "empcode", "E001", "status", status));
	}

	private Activity trackerScreen() throws Exception {
		// Logs in as E001 and taps the blinking GPS tile on the employee board, which opens the
		// tracker screen.
		return tap(logIn(SERVER, "E001", "asha123"), R.id.Btn_bblink);
	}

	@Test
	public void theTrackerScreenStartsAndStopsTheTrackingAlarm() throws Exception {
		Activity screen = trackerScreen();
		assertTrue(screen instanceof GpsTrackerActivity);
		screen.findViewById(R.id.i60).performClick();
		// Picking the 60-minute option is stored at once, before tracking starts.
		assertEquals(60, tracker().getInt("intervalInMinutes", 0));

		screen.findViewById(R.id.trackingButton).performClick();
		idle();
		// 60 min × 60 s × 1000 ms = 3,600,000 ms, so the chosen interval turns straight into the
		// repeating alarm's period.
		assertEquals(60 * 60 * 1000, alarmFor(GpsTrackerAlarmReceiver.class).getIntervalMs());
		assertEquals("1", onServer());
		// Starting tracking closes the tracker screen, so stopping needs a fresh instance.
		assertTrue(screen.isFinishing());
		assertTrue(tracker().getBoolean("currentlyTracking", false));

		// The new screen reads currentlyTracking as true, so its single button stops tracking
		// instead of starting it.
		Activity again = Robolectric.buildActivity(GpsTrackerActivity.class).setup().get();
		again.findViewById(R.id.trackingButton).performClick();
		idle();
		assertNull(alarmFor(GpsTrackerAlarmReceiver.class));
		assertEquals("0", onServer());
		assertFalse(tracker().getBoolean("currentlyTracking", true));
	}

	@Test
	public void withoutADisplayNameTheTrackerChangesNothing() throws Exception {
		Activity board = logIn(SERVER, "E001", "asha123");
		// An empty display name is saved through the same preferences helper the app uses, and the
		// tracker refuses to start on it.
		CommonMethod.setPrefsData(board, Constants.PREF_DIsplayname, "");
		Activity screen = Robolectric.buildActivity(GpsTrackerActivity.class).setup().get();
		screen.findViewById(R.id.trackingButton).performClick();
		idle();
		// The refusal shows a toast and leaves both the alarm and the server status untouched.
		assertEquals(screen.getString(R.string.textfields_empty_or_spaces), ShadowToast.getTextOfLatestToast());
		assertNull(alarmFor(GpsTrackerAlarmReceiver.class));
		assertEquals("0", onServer());
	}

	@Test
	public void eachTrackingAlarmSendsTheFixAndAddsTheDistance() throws Exception {
		trackerScreen().findViewById(R.id.trackingButton).performClick();
		idle();
		// The two fixes differ by 0.01° of latitude at the same longitude, about 1.1 km apart.
		gps(true, 12.9716, 77.5946);
		fire(GpsTrackerAlarmReceiver.class);
		gps(true, 12.9816, 77.5946);
		fire(GpsTrackerAlarmReceiver.class);

		List<Map<String, String>> points = server.stored("UpdateGpsLocation");
		// Each fire sends exactly one point, so two alarms give two stored rows in order.
		assertEquals(2, points.size());
		assertEquals("E001", points.get(1).get("empcode"));
		assertEquals("12.9816", points.get(1).get("latitude"));
		assertEquals("77.5946", points.get(1).get("longitude"));
		float[] expected = new float[1];
		Location.distanceBetween(12.9716, 77.5946, 12.9816, 77.5946, expected);
		// The running total is compared with the platform's own distance for the same two points,
		// within 1 m.
		assertEquals(expected[0], tracker().getFloat("totalDistanceInMeters", 0), 1);
		// The first point has no previous fix to measure from, so it reports a distance of zero.
		assertEquals("0.0", points.get(0).get("distance"));
		// The last sent fix is stored as strings and becomes the starting point of the next
		// distance.
		assertEquals("12.9816", tracker().getString("previousLatitude1", ""));
		assertEquals("77.5946", tracker().getString("previousLongitude1", ""));
	}

	@Test
	public void theStatusPollFollowsTheServerAndTheDevicesGps() throws Exception {
		logIn(SERVER, "E001", "asha123");
		// Logging in alone schedules the status poll every 20 × 1000 = 20,000 ms.
		assertEquals(20 * 1000, alarmFor(GpsStatusAlarmReceiver.class).getIntervalMs());

		setOnServer("1");
		// The server wants tracking but the device GPS is off, so the poll reports "2" and does
		// not start the tracking alarm.
		gps(false, 12.97, 77.59);
		fire(GpsStatusAlarmReceiver.class);
		assertEquals("2", onServer());
		assertNull(alarmFor(GpsTrackerAlarmReceiver.class));

		gps(true, 12.97, 77.59);
		fire(GpsStatusAlarmReceiver.class);
		assertEquals("1", onServer());
		// With GPS back on, the poll starts tracking at 5 × 60 × 1000 = 300,000 ms, since no
		// interval was picked on the tracker screen in this test.
		assertEquals(5 * 60 * 1000, alarmFor(GpsTrackerAlarmReceiver.class).getIntervalMs());
		fire(GpsTrackerAlarmReceiver.class);
		List<Map<String, String>> points = server.stored("UpdateGpsLocation");
		assertEquals(1, points.size());
		assertEquals("E001", points.get(0).get("empcode"));
		assertEquals("12.97", points.get(0).get("latitude"));

		// With no cached fix, the tracking service has nothing to send.
		shadowOf(locations()).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		fire(GpsTrackerAlarmReceiver.class);
		// The point count stays at one and the previous latitude keeps the last sent value, so no
		// empty point and no zero distance are recorded.
		assertEquals(1, server.stored("UpdateGpsLocation").size());
		assertEquals("12.97", tracker().getString("previousLatitude1", ""));

		// Status "0" on the server makes the next poll cancel the tracking alarm and clear the
		// local flag.
		setOnServer("0");
		fire(GpsStatusAlarmReceiver.class);
		assertNull(alarmFor(GpsTrackerAlarmReceiver.class));
		assertFalse(tracker().getBoolean("currentlyTracking", true));

		// Setting "1" again restarts tracking on the next poll, with the same 5-minute period.
		setOnServer("1");
		fire(GpsStatusAlarmReceiver.class);
		assertEquals(5 * 60 * 1000, alarmFor(GpsTrackerAlarmReceiver.class).getIntervalMs());
		assertTrue(tracker().getBoolean("currentlyTracking", false));
	}

	@Test
	public void theStatusServiceRunsInTheForegroundOnItsChannelFromAndroid8() throws Exception {
		int sdk = Build.VERSION.SDK_INT;
		// SDK_INT is a static final field, so it is overwritten by reflection to make the service
		// take its Android 8 path.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.O);
		try {
			Service service = Robolectric.buildService(GpsStatusRecieverServic.class).create().get();
			assertEquals("emp_tracking", shadowOf(service).getLastForegroundNotification().getChannelId());
		} finally {
			// Restored in finally so that later tests in the same run see the real level even if
			// the assertion fails.
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}

	@Test
	public void gpsTestingShowsTheStateAndOpensTheSettingsWhenOff() throws Exception {
		gps(false, 0, 0);
		Activity testing = Robolectric.buildActivity(GpsTesting.class).setup().get();
		// Built with GPS off, the testing screen shows the OFF text when it starts.
		assertEquals("GPS is OFF", text(testing, R.id.tvstaaa));
		testing.findViewById(R.id.btnTesting).performClick();
		// When GPS is off, the button opens the system location settings so the user can switch it
		// on.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(testing).getNextStartedActivity().getAction());

		gps(true, 0, 0);
		testing = Robolectric.buildActivity(GpsTesting.class).setup().get();
		assertEquals("GPS is ON", text(testing, R.id.tvstaaa));
		testing.findViewById(R.id.btnTesting).performClick();
		// When GPS is on, the button starts nothing.
		assertNull(shadowOf(testing).getNextStartedActivity());

		// Checks only that the camera screen stays open after setup.
		assertFalse(Robolectric.buildActivity(CameraIpActivity.class).setup().get().isFinishing());
	}
}
