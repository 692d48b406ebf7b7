package com.SolreLix.stc.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.SolreLix.timmyclouds.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	@Test
	public void startsAtLoginAndAnEmptyFieldOnlyToasts() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
		Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();

		((EditText) login.findViewById(R.id.et_server_ip)).setText("127.0.0.1");
		((EditText) login.findViewById(R.id.et_login_name)).setText("acme");
		((EditText) login.findViewById(R.id.et_user_name)).setText("E001");
		login.findViewById(R.id.btn_login).performClick();

		assertEquals("Please fill in all the fields", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
