package com.SolreLix.stc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.SolreLix.timmyclouds.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import webservice.AttendanceServer;

/**
 * Runs the app as its host does, against the stand-in web service started in-process: the JVM's
 * HTTP proxy points every host the app names at it.
 */
public abstract class AppOnServer {
	public static final String SERVER = "attendance.example";
	public static final String COMPANY = "acme";
	protected AttendanceServer server;

	@Before
	public void startServer() throws Exception {
		// The test reads the port back from the server, so start(0) does not need to name one.
		server = AttendanceServer.start(0);
		// The app builds plain http URLs from whatever host is typed. The proxy routes them all to
		// this server, so SERVER needs no DNS entry.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.port());
		// background work runs at once; its results reach the screens when the main looper idles
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text a screen shows in this view. */
	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The text a row shows in this view. */
	protected static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Closes a screen for good, as the system does when it is left or recreated. */
	protected static void destroy(Activity screen) {
		// Robolectric keeps the ActivityController in the shadow's field "controller". This reads
		// the field by name, so the name must match the Robolectric in use.
		ReflectionHelpers.<ActivityController<?>>getField(shadowOf(screen), "controller").pause().stop().destroy();
	}

	/** Starts the activity an intent names, as the system would. */
	private static Activity start(Intent intent) throws Exception {
		// The intent must name a component. An implicit or null intent fails here with a
		// NullPointerException.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
	}

	/** The manifest's LAUNCHER activity, started as the launcher starts it. */
	protected static Activity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Types the four login fields, taps Login and lets the answer arrive. */
	protected static void typeLogin(Activity login, String server, String company, String user, String password) {
		((EditText) login.findViewById(R.id.et_server_ip)).setText(server);
		((EditText) login.findViewById(R.id.et_login_name)).setText(company);
		((EditText) login.findViewById(R.id.et_user_name)).setText(user);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		// The executor has already fetched the answer. Idling delivers it to onPostExecute, which
		// stores the login and starts the board.
		idle();
	}

	/** Logs in from the start and returns the board that opens. */
	protected static Activity logIn(String server, String user, String password) throws Exception {
		Activity login = launch();
		typeLogin(login, server, COMPANY, user, password);
		return next(login);
	}

	/** Puts a punch of today at this time on the server, as the employee's phone would. */
	protected void punch(String employee, String password, String hourMinute) {
		// Together with hourMinute this gives temp2 as MM/dd/yyyy HH:mm. For example, "09:05"
		// makes the value end in " 09:05".
		String today = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
		server.answer("MarkGpsAttendancewithPhoto", Map.of("loginname", COMPANY, "username", employee, "pwd", password,
				"lan", "12.9", "log", "77.6", "Photo", "", "Imei", "N/A", "temp1", "Office", "temp2", today + " " + hourMinute));
	}

	/** Logs in as the admin of a company marked paid, so that the board opens behind the expiry check. */
	protected Activity paidAdmin() throws Exception {
		// The company is marked paid before logging in, because the board checks expiry as it
		// opens.
		server.markPaid(COMPANY);
		return logIn(SERVER, "A001", "admin123");
	}

	/** Taps a view and starts the screen that the tap asked for. */
	protected static Activity tap(Activity screen, int id) throws Exception {
		screen.findViewById(id).performClick();
		return next(screen);
	}

	/** The class of the next screen that {@code from} asked for, or null. */
	protected static Class<?> opened(Activity from) throws Exception {
		// getNextStartedActivity takes the intent off the queue. After opened(), next() on the
		// same screen no longer finds it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : Class.forName(intent.getComponent().getClassName());
	}

	/** Picks an item of a board's profile menu. */
	protected static Activity menu(Activity board, int item) {
		board.findViewById(R.id.iv_profile).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		// The listener is called directly, as if the item were picked from the shown popup.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
		return board;
	}

	/** Starts the screen that {@code from} asked for, as the system would. */
	protected static Activity next(Activity from) throws Exception {
		// If from asked for no screen, start() fails with a NullPointerException.
		Activity started = start(shadowOf(from).getNextStartedActivity());
		idle();
		return started;
	}
}
