/*
 * doInBackground sends the saved login name to the saved server as a SOAP GetAppVersion call and
 * returns the version text, or null on any failure. onPostExecute, on the UI thread, compares it
 * with the version given to the constructor and only on a difference shows the update dialog.
 */
package com.SolreLix.stc.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Asks the server for the newest app version; when it differs from the running one, a dialog that
 * can't be dismissed sends the user to the app's store page.
 */
public class ForceUpdateAsync extends AsyncTask<String, String, String> {
	private final String NAMESPACE = "http://tempuri.org/";
	private final String SOAP_ACTION = "http://tempuri.org/GetAppVersion";
	private final String METHOD_NAME = "GetAppVersion";
	private final String currentVersion;
	private final Context context;

	/**
	 * The context must be able to show a dialog, such as an Activity, since onPostExecute builds
	 * one with it.
	 */
	public ForceUpdateAsync(String currentVersion, Context context) {
		this.currentVersion = currentVersion;
		this.context = context;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			PropertyInfo lname = new PropertyInfo();
			lname.setName("loginname");
			lname.setValue(CommonMethod.getPrefsData(context, Constants.PREF_LOGIN_NAME, ""));
			lname.setType(String.class);
			request.addProperty(lname);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE transport = new HttpTransportSE("http://"
					+ CommonMethod.getPrefsData(context, Constants.PREF_USER_IP, "")
					+ "/android.asmx?op=GetAppVersion");
			transport.call(SOAP_ACTION, envelope);
			// A reply that is not a primitive throws ClassCastException, caught below like a
			// network error.
			return ((SoapPrimitive) envelope.getResponse()).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String latestVersion) {
		super.onPostExecute(latestVersion);
		// Plain string comparison, so any difference counts, older server versions included; e.g.
		// "1.2" against "1.2.0" shows the dialog, while a failed call (null) shows nothing.
		if (latestVersion != null && !latestVersion.equals(currentVersion)) {
			// With no negative button and cancelling turned off, Back does not close it.
			new AlertDialog.Builder(context)
					.setTitle("Update available")
					.setMessage("A new version " + latestVersion + " is available. Please update the app.")
					.setCancelable(false)
					.setPositiveButton("Update", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The store page is chosen by the running app's own package name.
							context.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + context.getPackageName())));
						}
					}).show();
		}
	}
}
