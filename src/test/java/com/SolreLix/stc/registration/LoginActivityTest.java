/*
 * Checks the login screen against the test server. An empty field or a wrong password only toasts.
 * A user login saves prefs and opens the employee board, and an admin login opens the admin board
 * with an expired-account dialog. Each test starts the app with launch and fills the form with
 * typeLogin. It then inspects the started intent, the saved prefs or the latest toast, and next
 * gives the started Activity.
 */
package com.SolreLix.stc.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.SolreLix.stc.AppOnServer;
import com.SolreLix.stc.dashboard.admin.AdminBoardActivity;
import com.SolreLix.stc.dashboard.user.UserBoardActivity;
import com.SolreLix.stc.utils.CommonMethod;
import com.SolreLix.stc.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppOnServer {
	@Test
	public void startsAtLoginAndAnEmptyFieldOnlyToasts() throws Exception {
		Activity login = launch();
		assertTrue(login instanceof LoginActivity);
		// The empty last argument leaves the password blank, which is enough to stop the login.
		typeLogin(login, SERVER, COMPANY, "E001", "");

		assertEquals("Please fill in all the fields", ShadowToast.getTextOfLatestToast());
		// A null intent means no screen was started.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void userLoginStoresThePrefsAndOpensTheEmployeeBoard() throws Exception {
		Activity login = launch();
		typeLogin(login, SERVER, COMPANY, "E001", "asha123");

		// peek leaves the intent queued, while get would remove it.
		assertEquals(UserBoardActivity.class.getName(), shadowOf(login).peekNextStartedActivity().getComponent().getClassName());
		// The first four values are what was typed. The rest, such as type "user", display name
		// and mobile number, come from the server's reply.
		String[][] expected = {{Constants.PREF_USER_IP, SERVER}, {Constants.PREF_LOGIN_NAME, COMPANY},
				{Constants.PREF_USER_NAME, "E001"}, {Constants.PREF_PASSWORD, "asha123"}, {Constants.PREF_USER_TYPE, "user"},
				{Constants.PREF_DIsplayname, "Asha Rao"}, {Constants.PREF_USER_MANUAL, "1"},
				{Constants.PREF_ACCOUNT_STATUS, "1"}, {Constants.MobileNo, "9800000002"}};
		for (String[] pref : expected) {
			// The key is the failure message, so a wrong pref names itself; a missing pref reads
			// as null.
			assertEquals(pref[0], pref[1], CommonMethod.getPrefsData(login, pref[0], null));
		}
		assertTrue(next(login) instanceof UserBoardActivity);
	}

	@Test
	public void adminLoginOpensTheAdminBoardWhichShowsTheExpiredAccount() throws Exception {
		Activity login = launch();
		typeLogin(login, SERVER, COMPANY, "A001", "admin123");

		assertTrue(next(login) instanceof AdminBoardActivity);
		// The latest dialog is shown by the admin board, not the login screen.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Realtime Account Expired !", shadowOf(dialog).getTitle().toString());
	}

	@Test
	public void aWrongPasswordToastsAndOpensNothing() throws Exception {
		Activity login = launch();
		typeLogin(login, SERVER, COMPANY, "E001", "wrong");

		assertEquals("Invalid login name, user name or password", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
