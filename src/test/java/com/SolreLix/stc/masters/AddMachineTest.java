/*
 * Drives the add-machine screen as a logged-in admin against the test server. It checks the
 * defaults the screen shows, the toast for a missing serial, and the fields sent on save. It also
 * checks the refusals when the server address differs or the server is down. addMachine marks the
 * company paid, logs in and taps through to the screen; the tests then click save and read the
 * server's stored AddDevice calls or the latest toast.
 */
package com.SolreLix.stc.masters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;

import com.SolreLix.stc.AppOnServer;
import com.SolreLix.timmyclouds.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddMachineTest extends AppOnServer {
	private Activity addMachine(String serverAddress) throws Exception {
		// Runs before logging in; in LoginActivityTest the same admin, without this call, is shown
		// a "Realtime Account Expired !" dialog.
		server.markPaid(COMPANY);
		return tap(tap(logIn(serverAddress, "A001", "admin123"), R.id.fl_master), R.id.btn_add_machine);
	}

	@Test
	public void savesTheDeviceWithTheNextNumberAndThePortOfItsType() throws Exception {
		// Only this address lets the save through; anyOtherServerAddressIsRefused uses SERVER and
		// gets "Ip address is wrong".
		Activity add = addMachine("www.attendance-server.example");
		Spinner branches = add.findViewById(R.id.spinnerbranch);
		assertEquals(2, branches.getCount());
		// The proposed number is sent unchanged as Deviceno on the first save below.
		assertEquals("102", text(add, R.id.tv_machine_no));
		Spinner type = add.findViewById(R.id.machine_type);
		EditText port = add.findViewById(R.id.tv_machine_port_no);
		assertEquals("7788", port.getText().toString());
		// The port follows the machine type: index 0 gives 7788, index 1 gives 5006, and idle lets
		// the spinner's selection change run first.
		type.setSelection(1);
		idle();
		assertEquals("5006", port.getText().toString());

		add.findViewById(R.id.btn_save_machine_master).performClick();
		// No idle is needed here: the serial check rejects the save on the spot and sends nothing.
		assertEquals("Please Enter Serial Number.!", ShadowToast.getTextOfLatestToast());
		assertTrue(server.stored("AddDevice").isEmpty());

		branches.setSelection(1);
		((EditText) add.findViewById(R.id.et_serial_no)).setText("SN-4471");
		add.findViewById(R.id.btn_save_machine_master).performClick();
		idle();
		// For this example, the typed serial is sent under "ip" and the port under "srno". Type
		// index 1 goes as "Face" and branch index 1 as "North Branch".
		assertEquals(Map.of("loginname", COMPANY, "username", "A001", "Deviceno", "102", "srno", "5006", "ip", "SN-4471",
				"machinetype", "Face", "branch", "North Branch"), server.stored("AddDevice").get(0));
		assertEquals("Result....Device 102 added", ShadowToast.getTextOfLatestToast());

		((EditText) add.findViewById(R.id.tv_machine_no)).setText("150");
		((EditText) add.findViewById(R.id.et_serial_no)).setText("SN-4472");
		add.findViewById(R.id.btn_save_machine_master).performClick();
		idle();
		// A number typed by hand replaces the proposed one.
		assertEquals("150", server.stored("AddDevice").get(1).get("Deviceno"));

		// With the server gone the save fails with a generic toast, and the form keeps the serial
		// so it can be retried.
		server.stop();
		((EditText) add.findViewById(R.id.et_serial_no)).setText("SN-4473");
		add.findViewById(R.id.btn_save_machine_master).performClick();
		idle();
		assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
		assertEquals("SN-4473", text(add, R.id.et_serial_no));
	}

	@Test
	public void anyOtherServerAddressIsRefused() throws Exception {
		Activity add = addMachine(SERVER);
		((EditText) add.findViewById(R.id.et_serial_no)).setText("SN-4471");
		add.findViewById(R.id.btn_save_machine_master).performClick();
		assertEquals("Ip address is wrong", ShadowToast.getTextOfLatestToast());
		// The address is refused before any request reaches the server.
		assertTrue(server.stored("AddDevice").isEmpty());
	}
}
