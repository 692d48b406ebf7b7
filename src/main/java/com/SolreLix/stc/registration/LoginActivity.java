/*
 * Checks the four fields, then runs UserLoginAsync, which posts a SOAP UserLogin call to the typed
 * server and keeps the reply in the response field. onPostExecute reads that field and, on
 * success, saves the typed values and the reply into CommonMethod's preferences, where the GPS
 * service and the update check later find server, login name and user name. It then opens the
 * board for the user type and closes itself.
 */
package com.SolreLix.stc.registration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.SolreLix.stc.dashboard.admin.AdminBoardActivity;
import com.SolreLix.stc.dashboard.user.UserBoardActivity;
import com.SolreLix.stc.utils.CommonMethod;
import com.SolreLix.stc.utils.Constants;
import com.SolreLix.timmyclouds.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The start: signs in against the company's server and opens the admin or the employee board.
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	private EditText etServer, etLoginName, etUserName, etPassword;
	private Context mContext;
	private ProgressDialog pDialog;
	/**
	 * Written on the background thread and read in onPostExecute, which AsyncTask runs after
	 * doInBackground returns; null means the call failed.
	 */
	private SoapObject response;
	private final String NAMESPACE = "http://tempuri.org/";
	private final String SOAP_ACTION = "http://tempuri.org/UserLogin";
	private final String USER_LOGIN_METHOD_NAME = "UserLogin";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mContext = this;
		etServer = (EditText) findViewById(R.id.et_server_ip);
		etLoginName = (EditText) findViewById(R.id.et_login_name);
		etUserName = (EditText) findViewById(R.id.et_user_name);
		etPassword = (EditText) findViewById(R.id.et_password);
		((Button) findViewById(R.id.btn_login)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Fields are trimmed first, so one holding only spaces counts as empty.
		if (text(etServer).length() == 0 || text(etLoginName).length() == 0 || text(etUserName).length() == 0
				|| text(etPassword).length() == 0) {
			Toast.makeText(mContext, "Please fill in all the fields", Toast.LENGTH_SHORT).show();
		} else if (!CommonMethod.isOnline(mContext)) {
			Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();
		} else {
			// Order matters: index 0 is the server, 1 to 3 are login name, user name and password.
			new UserLoginAsync().execute(text(etServer), text(etLoginName), text(etUserName), text(etPassword));
		}
	}

	private static String text(EditText field) {
		return field.getText().toString().trim();
	}

	@SuppressLint("InlinedApi")
	class UserLoginAsync extends AsyncTask<String, String, String[]> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancellable, so the screen stays blocked until onPostExecute dismisses it.
			pDialog = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String[] doInBackground(String... login) {
			try {
				SoapObject request = new SoapObject(NAMESPACE, USER_LOGIN_METHOD_NAME);
				String[] names = {"loginname", "username", "pwd"};
				for (int i = 0; i < names.length; i++) {
					PropertyInfo property = new PropertyInfo();
					property.setName(names[i]);
					// The server entry is not a SOAP field, hence the offset: i = 0 sends login[1]
					// as loginname, i = 2 sends login[3] as pwd.
					property.setValue(login[i + 1]);
					property.setType(String.class);
					request.addProperty(property);
				}
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				// The typed server text becomes the host part of the URL unchanged.
				HttpTransportSE transport = new HttpTransportSE("http://" + login[0] + "/android.asmx?op=UserLogin");
				transport.call(SOAP_ACTION, envelope);
				// The cast fails if the reply is not a structured object and, like any network
				// error, ends in the catch as a null response.
				response = (SoapObject) envelope.getResponse();
			} catch (Exception e) {
				e.printStackTrace();
				response = null;
			}
			// The inputs are passed on as the result so onPostExecute can store them.
			return login;
		}

		@Override
		protected void onPostExecute(String[] login) {
			super.onPostExecute(login);
			pDialog.dismiss();
			if (response == null) {
				Toast.makeText(mContext, "Server not reachable. Please check the server address", Toast.LENGTH_LONG).show();
			} else if ("0".equals(response.getProperty(0).toString())) {
				// A first property of "0" means the server rejected the credentials; nothing is
				// stored.
				Toast.makeText(mContext, "Invalid login name, user name or password", Toast.LENGTH_LONG).show();
			} else {
				// the answer holds user type, display name, manual right, account status, mobile
				String userType = response.getProperty(0).toString();
				// Saved only after a successful reply; LocationService and ForceUpdateAsync read
				// the server, login name and user name back from here.
				CommonMethod.setPrefsData(mContext, Constants.PREF_USER_IP, login[0]);
				CommonMethod.setPrefsData(mContext, Constants.PREF_LOGIN_NAME, login[1]);
				CommonMethod.setPrefsData(mContext, Constants.PREF_USER_NAME, login[2]);
				CommonMethod.setPrefsData(mContext, Constants.PREF_PASSWORD, login[3]);
				CommonMethod.setPrefsData(mContext, Constants.PREF_USER_TYPE, userType);
				CommonMethod.setPrefsData(mContext, Constants.PREF_DIsplayname, response.getProperty(1).toString());
				CommonMethod.setPrefsData(mContext, Constants.PREF_USER_MANUAL, response.getProperty(2).toString());
				CommonMethod.setPrefsData(mContext, Constants.PREF_ACCOUNT_STATUS, response.getProperty(3).toString());
				CommonMethod.setPrefsData(mContext, Constants.MobileNo, response.getProperty(4).toString());
				// Only "admin" in any letter case opens the admin board; any other type opens the
				// employee board.
				startActivity(new Intent(mContext,
						"admin".equalsIgnoreCase(userType) ? AdminBoardActivity.class : UserBoardActivity.class));
				// Finishing removes the login screen from the back stack, so Back from the board
				// does not return here.
				finish();
			}
		}
	}
}
