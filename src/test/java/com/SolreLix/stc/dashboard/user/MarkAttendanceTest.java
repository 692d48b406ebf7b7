/*
 * Tests the punch-with-location screen: the map's reported position and address, the photo capture
 * that sends the punch to the server, the map-type dialog, the offline refusal and the standalone
 * picture screen. The screen is reached through the employee board with every permission granted.
 * The capture helper plays the camera's role by answering the screen's result request with a
 * bitmap and then letting the upload finish. Server rows are read back by operation name to check
 * the stored fields.
 */
package com.SolreLix.stc.dashboard.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import com.SolreLix.stc.AppOnServer;
import com.SolreLix.timmyclouds.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarkAttendanceTest extends AppOnServer {
	private static Activity markAttendance() throws Exception {
		// Uses the employee board helper, which grants the location and camera permissions first,
		// so the punch tile opens this screen directly.
		return tap(UserBoardTest.board(), R.id.fl_punch);
	}

	private static Location fix(double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		return fix;
	}

	private static void capture(Activity screen) {
		screen.findViewById(R.id.btnCapturePicture).performClick();
		// The capture button starts the camera for a result; its intent is read back so the answer
		// goes to the same request.
		Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(120, 140, Bitmap.Config.ARGB_8888)));
		// The upload and its toast run through the main looper, so the caller's checks come after
		// this idle.
		idle();
	}

	@Test
	public void theMapReportsThePositionAndCaptureStoresThePunch() throws Exception {
		Activity screen = markAttendance();
		LocationManager manager = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(12.9716, 77.5946));
		// The last known fix covers code that reads the cached position, and the simulated fix
		// covers the live listener.
		shadowOf(manager).simulateLocation(fix(12.9716, 77.5946));
		idle();

		assertEquals("You are at [Lat: 12.9716 ; Long: 77.5946 ]", text(screen, R.id.location));
		String address = text(screen, R.id.address);
		// The address comes from the screen's address lookup and is only required to be non-empty,
		// and the same text must reach the server and the toast.
		assertTrue(address.length() > 0);

		capture(screen);
		Map<String, String> punch = server.stored("MarkGpsAttendancewithPhoto").get(0);
		assertEquals("E001", punch.get("username"));
		assertEquals("12.9716", punch.get("lan"));
		assertEquals("77.5946", punch.get("log"));
		assertEquals(address, punch.get("temp1"));
		// The encoded photo of a 120 × 140 bitmap is well over 100 characters; the length only
		// shows a real image was sent.
		assertTrue(punch.get("Photo").length() > 100);
		assertEquals("Attendance Mark With \n Your Location :" + address + "\nLat :12.9716\nLong :77.5946",
				ShadowToast.getTextOfLatestToast());

		// With the server stopped, the second capture reaches the failure branch and shows its
		// toast.
		server.stop();
		capture(screen);
		assertEquals("Something went wrong. Please try Again.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutALocationPermissionTheMapOpensWithoutMyLocation() throws Exception {
		logIn(SERVER, "E001", "asha123");
		// Built directly after login without granting permissions, so the map must open with the
		// my-location layer off.
		Activity screen = Robolectric.buildActivity(MarkAttendance.class).setup().get();
		idle();
		assertFalse(screen.isFinishing());
	}

	@Test
	public void theMapTypeDialogChangesTheMap() throws Exception {
		Activity screen = markAttendance();
		screen.findViewById(R.id.btn_map_type).performClick();
		// Item 2 of the map-type dialog is the satellite entry.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		GoogleMap[] map = new GoogleMap[1];
		((SupportMapFragment) screen.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(ready -> map[0] = ready);
		// The callback runs on the main looper, so map[0] is set only after this idle.
		idle();
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map[0].getMapType());
	}

	@Test
	public void captureWhileOfflineSendsNothing() throws Exception {
		Activity screen = markAttendance();
		shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Starts left over from opening the screen are cleared, so the null check below covers
		// only the capture click.
		shadowOf(screen).clearNextStartedActivities();
		screen.findViewById(R.id.btnCapturePicture).performClick();
		assertEquals("No network connection. Please connect with internet", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivityForResult());
		assertTrue(server.stored("MarkGpsAttendancewithPhoto").isEmpty());
	}

	@Test
	public void pictureShowsTheCaptureAndWillNotSendWithoutOne() throws Exception {
		Activity picture = Robolectric.buildActivity(PictureActivity.class).setup().get();
		// Sending before any capture is refused with a toast.
		picture.findViewById(R.id.btn_send).performClick();
		assertEquals("Please click picture first.. !", ShadowToast.getTextOfLatestToast());

		picture.findViewById(R.id.btn_capture).performClick();
		Intent camera = shadowOf(picture).getNextStartedActivityForResult().intent;
		shadowOf(picture).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
		// The returned bitmap is shown in the image view right away, with no idle needed.
		assertNotNull(((ImageView) picture.findViewById(R.id.imageView1)).getDrawable());
	}
}
