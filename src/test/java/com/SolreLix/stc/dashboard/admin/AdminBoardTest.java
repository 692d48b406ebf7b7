/*
 * Checks the admin dashboard against the server's data: today's counters computed from punches,
 * the screen behind each tile, counter and menu item, and the account, logout, notification and
 * update flows. Most tests start from paidAdmin; logging A001 in without it shows the account
 * dialog instead. Each navigation check clicks a view and compares the class of the next started
 * activity, so each click is checked before the next one. Notifications depend on a timer on the
 * main looper, so the tests advance the looper clock rather than wait.
 */
package com.SolreLix.stc.dashboard.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.SolreLix.stc.AppOnServer;
import com.SolreLix.stc.DeviceManagement.DataManagementOption;
import com.SolreLix.stc.GpsLocTracker.GpsAdmin.GpsTrackerOption;
import com.SolreLix.stc.GpsLocTracker.GpsEmpStatusReciver.ActiveGpsEmpGrid;
import com.SolreLix.stc.dashboard.user.Change_passwordActivity;
import com.SolreLix.stc.dashboard_access_control.AdminAccessControl;
import com.SolreLix.stc.masters.AddMachineActivity;
import com.SolreLix.stc.masters.MasterActivity;
import com.SolreLix.stc.registration.LoginActivity;
import com.SolreLix.stc.support.SupportActivity;
import com.SolreLix.stc.utils.CommonMethod;
import com.SolreLix.stc.utils.Constants;
import com.SolreLix.timmyclouds.R;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdminBoardTest extends AppOnServer {
	@Test
	public void showsTodaysCountsFromThePunchesOnTheServer() throws Exception {
		// Two of the four employees punch in. Only the 10:15 punch is counted as late, so the late
		// cutoff falls between 09:00 and 10:15.
		punch("E001", "asha123", "09:00");
		punch("E002", "vikram123", "10:15");
		Activity board = paidAdmin();

		assertTrue(board instanceof AdminBoardActivity);
		// 4 employees with 2 punched in gives 2 present and 4 − 2 = 2 absent.
		assertEquals("2", text(board, R.id.tv_prasent));
		assertEquals("2", text(board, R.id.tv_absent));
		assertEquals("4", text(board, R.id.tv_employee_count));
		assertEquals("1", text(board, R.id.tv_late));
	}

	@Test
	public void anExpiredAccountSendsTheUserToTheWebsiteOrBackToLogin() throws Exception {
		// Here the account is not marked paid, so the board opens with the expiry dialog.
		Activity board = logIn(SERVER, "A001", "admin123");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent website = shadowOf(board).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, website.getAction());
		assertEquals("http://www.vendor-site.example", website.getDataString());
		// A cleared preference reads as "" even with a null default, so logout stores empty
		// strings instead of removing the keys.
		assertEquals("", CommonMethod.getPrefsData(board, Constants.PREF_USER_NAME, null));

		board = logIn(SERVER, "A001", "admin123");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(LoginActivity.class, opened(board));
		assertEquals("", CommonMethod.getPrefsData(board, Constants.PREF_LOGIN_NAME, null));
		assertEquals("", CommonMethod.getPrefsData(board, Constants.PREF_PASSWORD, null));
	}

	@Test
	public void tilesCountersAndMenusOpenTheirScreens() throws Exception {
		Activity board = paidAdmin();
		// Each row pairs a tile's view id with the activity class it must open.
		Object[][] tiles = {{R.id.fl_master, MasterActivity.class}, {R.id.fl_data_mangmt, DataManagementOption.class},
				{R.id.fl_report, AdminReportActivity.class}, {R.id.fl_leave, LeaveManagementActivity.class},
				{R.id.fl_punch, AdminPunchAttendenceActivity.class}, {R.id.ll_gps_tracker, GpsTrackerOption.class},
				{R.id.ll_access_control, AdminAccessControl.class}};
		for (Object[] tile : tiles) {
			board.findViewById((Integer) tile[0]).performClick();
			assertEquals(tile[1], opened(board));
		}
		// Each counter row holds the view id, the target class, the extra key that carries today's
		// date, and the value extra that the screen expects.
		Object[][] counters = {{R.id.ll_present, DailyAttendenceActivity.class, "date1", "0"},
				{R.id.ll_absent, DailyAttendenceActivity.class, "date2", "1"},
				{R.id.ll_Late, LateArrivalDailyAttendenceActivity.class, "date3", "3"},
				{R.id.ll_employee, Employee_DetailsActivity.class, "date", "4"}};
		// Built with the same unpadded day/month/year pattern the board uses, so single-digit days
		// and months have no leading zero.
		String today = new SimpleDateFormat("d/M/yyyy").format(new Date());
		for (Object[] counter : counters) {
			board.findViewById((Integer) counter[0]).performClick();
			Intent intent = shadowOf(board).getNextStartedActivity();
			assertEquals(((Class<?>) counter[1]).getName(), intent.getComponent().getClassName());
			assertEquals(today, intent.getStringExtra((String) counter[2]));
			assertEquals(counter[3], intent.getStringExtra("value"));
		}
		Object[][] items = {{R.id.item1, SettingActivity.class}, {R.id.item2, NotisficationActivity.class},
				{R.id.item3, Change_passwordActivity.class}, {R.id.item4, SupportActivity.class}};
		for (Object[] item : items) {
			// Menu items are reached through the options menu helper and are checked the same way
			// as tiles.
			assertEquals(item[1], opened(menu(board, (Integer) item[0])));
		}

		Activity master = tap(board, R.id.fl_master);
		master.findViewById(R.id.btn_add_machine).performClick();
		assertEquals(AddMachineActivity.class, opened(master));
		Activity gps = tap(board, R.id.ll_gps_tracker);
		gps.findViewById(R.id.btn_active_gps).performClick();
		assertEquals(ActiveGpsEmpGrid.class, opened(gps));
		Activity leave = tap(board, R.id.fl_leave);
		leave.findViewById(R.id.btn_leave_apply).performClick();
		assertEquals(AdminLeaveActivity.class, opened(leave));
		leave.findViewById(R.id.btn_leave_approved).performClick();
		assertEquals(AdminLeaveApproved.class, opened(leave));

		// A null active network makes the board treat itself as offline.
		shadowOf((ConnectivityManager) board.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		board.findViewById(R.id.fl_data_mangmt).performClick();
		assertEquals("No network connection. Please connect with internet", ShadowToast.getTextOfLatestToast());
		// Offline, the data tile only shows a toast and opens nothing.
		assertNull(opened(board));
	}

	@Test
	public void punchIsHiddenWithoutTheManualRight() throws Exception {
		server.markPaid(COMPANY);
		// A002 belongs to a paid company but lacks the manual punch right, so the punch tile is
		// removed from the layout.
		Activity board = logIn(SERVER, "A002", "admin456");
		assertEquals(View.GONE, board.findViewById(R.id.fl_punch).getVisibility());
	}

	@Test
	public void logoutClearsTheLoginAndReturnsToIt() throws Exception {
		Activity board = paidAdmin();
		board.findViewById(R.id.fl_logout).performClick();

		assertEquals(LoginActivity.class, opened(board));
		for (String pref : new String[] {Constants.PREF_LOGIN_NAME, Constants.PREF_USER_NAME, Constants.PREF_PASSWORD,
				Constants.PREF_USER_TYPE, Constants.PREF_USER_MANUAL, Constants.PREF_ACCOUNT_STATUS}) {
			// The preference name is the assertion message, so a failure names the key that was
			// not cleared.
			assertEquals(pref, "", CommonMethod.getPrefsData(board, pref, null));
		}
	}

	@Test
	public void theTimerTurnsPendingMessagesIntoNotificationsListedOnTheirScreen() throws Exception {
		server.sendNotification("9800000001", "Payroll closes on Friday");
		Activity board = paidAdmin();
		// Two minutes of looper time is enough for the board's timer to fetch the pending message
		// and post a notification.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));

		NotificationManager manager = (NotificationManager) board.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Message : Payroll closes on Friday", shadowOf(notification).getContentText().toString());
		Activity list = next(menu(board, R.id.item2));
		ListView messages = list.findViewById(R.id.lv_notification);
		assertTrue(messages.getAdapter().getCount() > 0);
		// The message list shows the newest text as its last row.
		assertEquals("Payroll closes on Friday", messages.getAdapter().getItem(messages.getAdapter().getCount() - 1));

		destroy(board);
		// Sent after the board is destroyed, so no timer should pick it up.
		server.sendNotification("9800000001", "Office closed on Monday");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		// The server still returns the message, which shows the destroyed board fetched nothing
		// during the two minutes.
		assertEquals(List.of("1", "Office closed on Monday"),
				server.answer("GetNotification", Map.of("loginname", COMPANY, "Mobileno", "9800000001")));
	}

	@Test
	public void aNewerVersionOnTheServerAsksForTheUpdateOnBothBoards() throws Exception {
		paidAdmin();
		// With no newer version published, any dialog on the board is not a showing update alert.
		assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());

		server.publishVersion("2.0");
		Activity board = logIn(SERVER, "A001", "admin123");
		AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(update.isShowing());
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Accepting the update opens the app's store listing.
		assertEquals("market://details?id=com.SolreLix.timmyclouds", shadowOf(board).getNextStartedActivity().getDataString());

		logIn(SERVER, "E001", "asha123");
		// The same version check also runs on the employee board, and its message names the new
		// version.
		assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
		assertEquals("A new version 2.0 is available. Please update the app.",
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
	}
}
