/*
 * Tests the employee dashboard: today's status row from the server's punches, the profile photo
 * taken by camera or from the gallery and then cropped, the tracking indicator that follows the
 * stored flag, the permission flow before punching, navigation, and logout. The board helper
 * grants every permission the app asks for and logs in as E001. Screens started for a result are
 * answered with answer, playing the camera, gallery or crop screen, and the Gallery provider acts
 * as the media store for gallery picks. Results are checked on the board's views, in toasts, in
 * preferences and on the server.
 */
package com.SolreLix.stc.dashboard.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.SolreLix.stc.AppOnServer;
import com.SolreLix.stc.GpsLocTracker.GpsUser.GpsTrackerActivity;
import com.SolreLix.stc.dashboard.CrmActivity;
import com.SolreLix.stc.dashboard.admin.AdminReportActivity;
import com.SolreLix.stc.registration.LoginActivity;
import com.SolreLix.stc.support.SupportActivity;
import com.SolreLix.stc.utils.CommonMethod;
import com.SolreLix.stc.utils.Constants;
import com.SolreLix.timmyclouds.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserBoardTest extends AppOnServer {
	/**
	 * The full set of runtime permissions the app requests; the board helper and the
	 * mark-attendance tests grant all of them.
	 */
	static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE};

	/** The employee's board, with every permission the app asks for granted. */
	static Activity board() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		return logIn(SERVER, "E001", "asha123");
	}

	private static Intent photo(int size) {
		return new Intent().putExtra("data", Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888));
	}

	private static int shownPhotoWidth(Activity board) {
		// Reads the width of the bitmap the profile view shows, which tells which photo is on
		// screen.
		return ((BitmapDrawable) ((ImageView) board.findViewById(R.id.emp_pic)).getDrawable()).getBitmap().getWidth();
	}

	/** Upload → an item of the photo dialog. */
	private static void upload(Activity board, int item) {
		board.findViewById(R.id.uplaodPic).performClick();
		// Item 0 of the photo dialog is the camera and item 1 is the gallery.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
	}

	/** Answers the screen the board started for a result, as the host's camera, gallery or crop would. */
	private static void answer(Activity board, int result, Intent data) {
		// Each call answers the most recent request for a result and removes it, so calls must
		// follow the order in which the board started them.
		shadowOf(board).receiveResult(shadowOf(board).getNextStartedActivityForResult().intent, result, data);
		idle();
	}

	/** The host's media store: one picture, a file on this machine. */
	public static class Gallery extends ContentProvider {
		/**
		 * Path of the file the gallery returns; it is static because the platform creates the
		 * provider by itself.
		 */
		static String picture;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor's columns come from the caller's projection and one single-value row is
			// added, so a query must ask for exactly one column or the row will not fit.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] {picture});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// Every URI reports as a PNG image; the remaining methods do nothing, because only
			// reads are needed.
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void listsTodaysStatusFromThePunchesOnTheServer() throws Exception {
		ListView report = board().findViewById(R.id.lv_report);
		// With no punches yet, today's row shows status A.
		assertEquals("A", text(report.getAdapter().getView(0, null, report), R.id.tv_status));

		punch("E001", "asha123", "09:05");
		punch("E001", "asha123", "17:35");
		report = board().findViewById(R.id.lv_report);
		View row = report.getAdapter().getView(0, null, report);
		assertEquals("09:05", text(row, R.id.tv_in1));
		assertEquals("17:35", text(row, R.id.tv_out1));
		assertEquals("P", text(row, R.id.tv_status));
		// 09:05 in and 17:35 out gives 8 h 30 min, shown unpadded as 8:30.
		assertEquals("8:30", text(row, R.id.tv_hours));
	}

	@Test
	public void theProfilePhotoComesFromTheServerAndUploadsThroughCameraOrGallery() throws Exception {
		Activity board = board();
		// The profile photo from the server is 8 pixels wide before any upload.
		assertEquals(8, shownPhotoWidth(board));

		upload(board, 0);
		// The first answer is the 300-pixel camera shot, which goes to cropping; the second is the
		// crop result, and only its 50-pixel image becomes the profile photo.
		answer(board, Activity.RESULT_OK, photo(300));
		answer(board, Activity.RESULT_OK, photo(50));
		assertEquals(50, shownPhotoWidth(board));
		assertEquals("Photo updated", ShadowToast.getTextOfLatestToast());

		File picture = File.createTempFile("gallery", ".png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Gallery.picture = picture.getPath();
		// Registers the provider under the authority "media", so the content URI below resolves to
		// it.
		Robolectric.setupContentProvider(Gallery.class, "media");
		upload(board, 1);
		// The gallery pick returns a content URI, and its path is looked up through the provider
		// before the 40-pixel crop result arrives.
		answer(board, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		answer(board, Activity.RESULT_OK, photo(40));
		assertEquals(40, shownPhotoWidth(board));
		String stored = ((java.util.List<?>) server.answer("GetEmpPhoto", Map.of("loginname", COMPANY, "Empcode", "E001"))).get(0).toString();
		// The uploaded photo is stored on the server as an encoded string well over 100 characters
		// long.
		assertTrue(stored.length() > 100);

		upload(board, 0);
		// A cancelled camera returns no data, and the board only shows a toast.
		answer(board, Activity.RESULT_CANCELED, null);
		assertEquals("User cancelled image capture", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theTrackingIndicatorFollowsTheStoredState() throws Exception {
		Activity board = board();
		View blink = board.findViewById(R.id.Btn_bblink);
		// Tracking is off at login, so the GPS tile does not animate.
		assertNull(blink.getAnimation());
		board.getSharedPreferences("com.RealtimeBiometrics.rss.GpsLocTracker.prefs", Context.MODE_PRIVATE).edit()
				.putBoolean("currentlyTracking", true).commit();
		// Ten seconds of looper time lets the board's periodic check read the changed flag, start
		// the blink and switch the background.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertNotNull(blink.getAnimation());
		assertEquals(R.drawable.gps_on, shadowOf(blink.getBackground()).getCreatedFromResId());

		destroy(board);
		board.getSharedPreferences("com.RealtimeBiometrics.rss.GpsLocTracker.prefs", Context.MODE_PRIVATE).edit()
				.putBoolean("currentlyTracking", false).commit();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		// After the board is destroyed the check no longer runs, so setting the flag to false
		// leaves the background unchanged.
		assertEquals(R.drawable.gps_on, shadowOf(blink.getBackground()).getCreatedFromResId());
	}

	@Test
	public void punchAsksForThePermissionsFirstThenOpensMarkAttendance() throws Exception {
		Activity board = logIn(SERVER, "E001", "asha123");
		shadowOf(board).clearNextStartedActivities();
		board.findViewById(R.id.fl_punch).performClick();
		// Without permissions the punch tile asks for them instead of opening the screen.
		assertNull(opened(board));
		// an interrupted request delivers empty arrays: nothing is granted
		board.onRequestPermissionsResult(34, new String[0], new int[0]);
		assertEquals("Permission denied.", ShadowToast.getTextOfLatestToast());
		// Request code 124 with empty arrays gives a separate message and leaves a dialog that
		// offers to ask again.
		board.onRequestPermissionsResult(124, new String[0], new int[0]);
		assertEquals("Some Permission is Denied.", ShadowToast.getTextOfLatestToast());

		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The permissions are granted exactly as the board requested them, then reported back with
		// matching grant results under code 124.
		String[] asked = shadowOf(board).getLastRequestedPermission().requestedPermissions;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
		int[] granted = new int[asked.length];
		java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
		board.onRequestPermissionsResult(124, asked, granted);
		board.findViewById(R.id.fl_punch).performClick();
		// Once granted, the same tile opens the attendance screen.
		assertEquals(MarkAttendance.class, opened(board));
	}

	@Test
	public void tilesAndMenuOpenTheirScreens() throws Exception {
		Activity board = board();
		Object[][] tiles = {{R.id.fl_leave, UserLeaveActivity.class}, {R.id.fl_report, AdminReportActivity.class},
				{R.id.btnnn, CrmActivity.class}, {R.id.Btn_bblink, GpsTrackerActivity.class}};
		for (Object[] tile : tiles) {
			board.findViewById((Integer) tile[0]).performClick();
			assertEquals(tile[1], opened(board));
		}
		Object[][] items = {{R.id.item1, GpsTrackerActivity.class}, {R.id.item2, Change_passwordActivity.class},
				{R.id.item3, SupportActivity.class}};
		for (Object[] item : items) {
			assertEquals(item[1], opened(menu(board, (Integer) item[0])));
		}
		// Offline, the leave tile shows a toast and opens nothing.
		shadowOf((ConnectivityManager) board.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		board.findViewById(R.id.fl_leave).performClick();
		assertEquals("No network connection. Please connect with internet", ShadowToast.getTextOfLatestToast());
		assertNull(opened(board));
	}

	@Test
	public void logoutCancelsBothAlarmsAndClearsTheLogin() throws Exception {
		Activity board = board();
		tap(board, R.id.Btn_bblink).findViewById(R.id.trackingButton).performClick();
		idle();
		AlarmManager alarms = (AlarmManager) board.getSystemService(Context.ALARM_SERVICE);
		// One alarm is the status poll scheduled at login and the other is the tracking alarm just
		// started.
		assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());

		board.findViewById(R.id.fl_logout).performClick();
		// Logout cancels both alarms before returning to the login screen.
		assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
		assertEquals(LoginActivity.class, opened(board));
		for (String pref : new String[] {Constants.PREF_LOGIN_NAME, Constants.PREF_USER_NAME, Constants.PREF_PASSWORD,
				Constants.PREF_USER_TYPE}) {
			// Each key must read as an empty string, not the null default, so logout overwrites
			// the values instead of removing them.
			assertEquals(pref, "", CommonMethod.getPrefsData(board, pref, null));
		}
	}
}
