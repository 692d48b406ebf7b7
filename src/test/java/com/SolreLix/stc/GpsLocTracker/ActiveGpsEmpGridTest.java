/*
 * Drives the active-GPS grid end to end against the in-process test server. Each test logs in as a
 * paid admin and taps through the GPS tracker menu to the grid. It then works the cells, the
 * pull-to-refresh gesture or the info button, and checks the result both on screen and at the
 * server through its EmpActiveGpsStatus answer.
 */
package com.SolreLix.stc.GpsLocTracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.SolreLix.stc.AppOnServer;
import com.SolreLix.timmyclouds.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActiveGpsEmpGridTest extends AppOnServer {
	private Activity grid() throws Exception {
		return tap(tap(paidAdmin(), R.id.ll_gps_tracker), R.id.btn_active_gps);
	}

	/**
	 * A GridView creates child views only during layout, so it is measured and laid out at a fixed
	 * 480 by 800 before the child at the position is read.
	 */
	private static View cell(Activity screen, int position) {
		GridView grid = screen.findViewById(R.id.grid);
		grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 480, 800);
		return grid.getChildAt(position);
	}

	private static String status(Activity screen, int position) {
		return text(cell(screen, position), R.id.grid_text_status);
	}

	private static void tapCell(Activity screen, int position) {
		GridView grid = screen.findViewById(R.id.grid);
		// The laid-out child is passed as the clicked view and the position doubles as the row id;
		// idle lets the server reply reach the screen.
		grid.performItemClick(cell(screen, position), position, position);
		idle();
	}

	/**
	 * Asks the server directly, not through the screen, for the state it holds for this code.
	 */
	private String onServer(String code) {
		return (String) server.answer("EmpActiveGpsStatus", Map.of("loginname", COMPANY, "Empcode", code));
	}

	@Test
	public void tappingAnEmployeeSwitchesTheTrackerAtTheServer() throws Exception {
		Activity screen = grid();
		assertEquals("E001", text(cell(screen, 2), R.id.grid_text_code));
		assertEquals("Tracker:OFF", status(screen, 2));
		assertEquals("Tracker:ON", status(screen, 3));

		// Each tap flips the state, "0" to "1" and "1" to "0", both at the server and in the
		// label.
		tapCell(screen, 2);
		assertEquals("1", onServer("E001"));
		assertEquals("Tracker:ON", status(screen, 2));
		tapCell(screen, 3);
		assertEquals("0", onServer("E002"));
		assertEquals("Tracker:OFF", status(screen, 3));
	}

	@Test
	public void pullingDownReloadsAndTheInfoButtonExplains() throws Exception {
		Activity screen = grid();
		// Sets E001 to state 2 at the server without the screen knowing, so only a reload can show
		// it.
		server.answer("UpdateActiveGps", Map.of("loginname", COMPANY, "username", "A001", "empcode", "E001", "status", "2"));
		View swipe = screen.findViewById(R.id.GT_swipe_refresh_layout);
		long now = SystemClock.uptimeMillis();
		// A press near the top, dragged down 390 pixels and released, triggers the refresh.
		swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 100, 400, 0));
		idle();
		// State 2 shows Tracker:ON, as the adapter treats every value other than "0" as on.
		assertEquals("Tracker:ON", status(screen, 2));

		screen.findViewById(R.id.iv_info_btn).performClick();
		AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(info.isShowing());
		assertEquals("Realtime Message", shadowOf(info).getTitle().toString());
	}

	@Test
	public void aTapWhileOfflineSendsNothing() throws Exception {
		Activity screen = grid();
		// A null active network makes CommonMethod.isOnline return false.
		shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tapCell(screen, 2);
		assertEquals("No internet connection. Please connect with internet.", ShadowToast.getTextOfLatestToast());
		// The server still holds "0", so no request went out.
		assertEquals("0", onServer("E001"));
	}
}
