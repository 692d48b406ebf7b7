/*
 * Tests the admin leave screens reached from the leave tile on a paid admin board. Applying a
 * leave validates the reason, sends one record to the server and reports success or failure with a
 * toast. Approving uses a checkable list with a select-all box, and the long-press dialog answers
 * each of its three actions.
 */
package com.SolreLix.stc.dashboard.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.SolreLix.stc.AppOnServer;
import com.SolreLix.timmyclouds.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdminLeaveTest extends AppOnServer {
	@Test
	public void applyingALeaveStoresItOnTheServer() throws Exception {
		Activity apply = tap(tap(paidAdmin(), R.id.fl_leave), R.id.btn_leave_apply);
		Spinner employees = apply.findViewById(R.id.spinneremployee);
		Spinner leaves = apply.findViewById(R.id.spinnerleave);
		// The spinners are filled when the screen starts: 4 employees and 3 leave types.
		assertEquals(4, employees.getCount());
		assertEquals(3, leaves.getCount());

		apply.findViewById(R.id.btn_leaveReport).performClick();
		// An empty reason is refused before any server call, so nothing is stored.
		assertEquals("Please Enter Reason !", ShadowToast.getTextOfLatestToast());
		assertTrue(server.stored("LeaveApplyforadmin").isEmpty());

		// Index 2 of the employee spinner and index 1 of the leave spinner map to the employee
		// name and leave code checked below.
		employees.setSelection(2);
		leaves.setSelection(1);
		((EditText) apply.findViewById(R.id.et_shift_code)).setText("Family function");
		apply.findViewById(R.id.btn_leaveReport).performClick();
		idle();
		String today = new SimpleDateFormat("d/M/yyyy").format(new Date());
		// Both dates default to today in the same unpadded day/month/year pattern, so a single-day
		// leave needs no date input.
		assertEquals(Map.of("loginname", COMPANY, "username", "A001", "employeename", "Asha Rao", "leavecode", "SL",
				"fromdate", today, "todate", today, "reason", "Family function"), server.stored("LeaveApplyforadmin").get(0));
		assertEquals("Leave Apply successfully.", ShadowToast.getTextOfLatestToast());

		server.stop();
		((EditText) apply.findViewById(R.id.leavefrom)).setText(today);
		((EditText) apply.findViewById(R.id.leaveto)).setText(today);
		((EditText) apply.findViewById(R.id.et_shift_code)).setText("Wedding");
		apply.findViewById(R.id.btn_leaveReport).performClick();
		idle();
		assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
		// After a failure the reason stays in its field, so the user can retry without typing it
		// again.
		assertEquals("Wedding", text(apply, R.id.et_shift_code));
	}

	@Test
	public void approvingSelectsAllRowsAndItsActionsAnswer() throws Exception {
		Activity approve = tap(tap(paidAdmin(), R.id.fl_leave), R.id.btn_leave_approved);
		ListView rows = approve.findViewById(R.id.listView1);
		CheckBox all = approve.findViewById(R.id.checkBox1);

		all.performClick();
		// Select-all checks every row the list holds, not only the visible ones.
		for (int i = 0; i < rows.getCount(); i++) {
			assertTrue(rows.isItemChecked(i));
		}
		shadowOf(rows).performItemClick(3);
		// Unchecking any row also clears the select-all box, keeping the box true only when all
		// rows are checked.
		assertFalse(rows.isItemChecked(3));
		assertFalse(all.isChecked());

		approve.findViewById(R.id.btn_leaveReport).performClick();
		assertEquals("approved button", ShadowToast.getTextOfLatestToast());
		approve.findViewById(R.id.imageView1).performClick();
		assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
		String[] answers = {"Approved", "Deleted", "You have cancelled"};
		// Each pass opens the long-press dialog again, clicks item 0, 1 or 2 and expects that
		// item's toast.
		for (int item = 0; item < answers.length; item++) {
			rows.performLongClick();
			shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
			idle();
			assertEquals(answers[item], ShadowToast.getTextOfLatestToast());
		}
	}
}
