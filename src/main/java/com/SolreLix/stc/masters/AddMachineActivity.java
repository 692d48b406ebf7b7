/*
 * Full-screen form that registers an attendance machine with a SOAP web service at the host stored
 * in preferences. On start it loads the branch list into a spinner and asks the server for the
 * last device id, which it shows in the visible machine field; picking a machine type fills in the
 * port. Saving validates the form, copies the device number and port into fields, and sends
 * AddDevice with the login and user names from preferences. Each server call runs in its own
 * AsyncTask that builds a ksoap2 envelope in .NET style and posts it to android.asmx, and the
 * tasks share values through the activity's fields.
 */
package com.SolreLix.stc.masters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.SolreLix.stc.utils.CommonMethod;
import com.SolreLix.stc.utils.Constants;
import com.SolreLix.timmyclouds.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParserException;

public class AddMachineActivity extends Activity implements View.OnClickListener {

	/**
	 * onCreate hides machineNo and shows etMachine instead, so the device number the user sees and
	 * edits is the one in etMachine.
	 */
	private EditText serialNo, machineNo, portNo,etMachine;
	private Spinner spnrMacineType, spnrBranch;
	private String results;
	/**
	 * These fields are shared between the tasks and the UI: GetDeviceIDAsyncTask sets mNumber, the
	 * type spinner sets port, and pNum and mnc are copied at save time for AddDeviceAsync to read.
	 */
	String mNumber,pNum,port,mnc,ipAddress;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before setContentView adds content, so this call has
		// to stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_add_machine);

		mContext = this;
		getViewID();

		// The value is an empty string when no host is stored, which fails the host check in
		// isValidate and blocks every save.
		ipAddress = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_IP, "");
		new GetDeviceIDAsyncTask().execute("");
        machineNo.setVisibility(View.GONE);
        etMachine.setVisibility(View.VISIBLE);
		// The port follows the selected machine type
		spnrMacineType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapter, View v, int j, long l) {
				// Position 1, the second entry, maps to port 5006, and every other position,
				// including the first, gets 7788; the trimmed text is then cached in port for the
				// save.
				if (j==1){
					portNo.setText("5006");
				}else {
					portNo.setText("7788");
				}
				port=portNo.getText().toString().trim();
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapter) {
			}
		});


	}

	public void toBackDashboard(View v) {
		finish();
	}

	private void getViewID() {
		machineNo = (EditText) findViewById(R.id.et_Machine_no);
        etMachine=(EditText) findViewById(R.id.tv_machine_no);
		serialNo = (EditText) findViewById(R.id.et_serial_no);
		spnrMacineType = (Spinner) findViewById(R.id.machine_type);
		portNo = (EditText) findViewById(R.id.tv_machine_port_no);
		spnrBranch = (Spinner) findViewById(R.id.spinnerbranch);

		((Button) findViewById(R.id.btn_save_machine_master)).setOnClickListener(this);

		// Branches load only when the device is online; offline the spinner stays empty, and
		// isValidate later refuses to save because of that.
		if (CommonMethod.isOnline(mContext)) {
			new SelectAllBranch().execute("");
		} else {
			Toast.makeText(mContext, "No network connection. Please connect with internet",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onClick(View v) {

		// Validation runs first, so the network check and the toast about connectivity only happen
		// for a complete form.
		if (isValidate()) {
			if (CommonMethod.isOnline(mContext)) {
				if (ipAddress.equalsIgnoreCase("www.attendance-server.example")) {
                    // The device number is the one the machine field shows: the server's next id
                    // once GetDeviceIDAsyncTask has filled it in, or what the user typed there.
                    mnc=etMachine.getText().toString().trim();
                    // The port chosen through the machine type is sent to the server as the srno
                    // parameter.
                    pNum=port;
                    new AddDeviceAsync().execute("");
                }else {
                    mnc = machineNo.getText().toString().trim();
                }
			} else {
				Toast.makeText(mContext, "No network connection. Please connect with internet",
						Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * Checks the fields in order and stops at the first failure, showing one toast: the stored
	 * host must match the expected host ignoring case, the serial number must not be blank, and
	 * both spinners must hold at least one item.
	 */
	private boolean isValidate() {
		if (!ipAddress.equalsIgnoreCase("www.attendance-server.example")) {
			Toast.makeText(getApplicationContext(), "Ip address is wrong", Toast.LENGTH_LONG).show();
			return false;
		}else if (serialNo.getText().toString().trim().length() == 0) {
			Toast.makeText(getApplicationContext(), "Please Enter Serial Number.!", Toast.LENGTH_LONG)
					.show();
			return false;
		} else if (spnrMacineType.getCount() == 0) {
			Toast.makeText(getApplicationContext(), "Please `Select Machine Type !", Toast.LENGTH_LONG)
					.show();
			return false;
		} else if (spnrBranch.getCount() == 0) {
			Toast.makeText(getApplicationContext(), "Please Select Branch !", Toast.LENGTH_LONG)
					.show();
			return false;
		}
		return true;
	}

	@SuppressLint("InlinedApi")
	class AddDeviceAsync extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {

			// Reset on each run so that a failed save never shows the reply from an earlier one.
			results = null;
			try {

				String loginname = CommonMethod.getPrefsData(getBaseContext(),
						Constants.PREF_LOGIN_NAME, "");
				String username = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME,
						"");
				// An exception while reading the values or building the request lands in the outer
				// catch and leaves results null.
				String ipaddress = serialNo.getText().toString().trim();
				String deviceno = mnc;
				String srno = pNum;
				String machinetype = spnrMacineType.getSelectedItem().toString().trim();
				String branch = spnrBranch.getSelectedItem().toString().trim();
				SoapObject addDevice = new SoapObject("http://tempuri.org/", "AddDevice");

				PropertyInfo pLoginName = new PropertyInfo();
				pLoginName.setName("loginname");
				pLoginName.setValue(loginname);
				pLoginName.setType(String.class);
				addDevice.addProperty(pLoginName);

				PropertyInfo pUsername = new PropertyInfo();
				pUsername.setName("username");
				pUsername.setValue(username);
				pUsername.setType(String.class);
				addDevice.addProperty(pUsername);

				PropertyInfo pDeviceNo = new PropertyInfo();
				pDeviceNo.setName("Deviceno");
				pDeviceNo.setValue(deviceno);
				pDeviceNo.setType(String.class);
				addDevice.addProperty(pDeviceNo);

				PropertyInfo pSrNo = new PropertyInfo();
				pSrNo.setName("srno");
				pSrNo.setValue(srno);
				pSrNo.setType(String.class);
				addDevice.addProperty(pSrNo);

				// The serial number is sent under the "ip" key
				PropertyInfo pIp = new PropertyInfo();
				pIp.setName("ip");
				pIp.setValue(ipaddress);
				pIp.setType(String.class);
				addDevice.addProperty(pIp);

				PropertyInfo pMachineType=new PropertyInfo();
				pMachineType.setName("machinetype");
				pMachineType.setValue(machinetype);
				pMachineType.setType(String.class);
				addDevice.addProperty(pMachineType);

				PropertyInfo pBranch=new PropertyInfo();
				pBranch.setName("branch");
				pBranch.setValue(branch);
				pBranch.setType(String.class);
				addDevice.addProperty(pBranch);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

				// With dotNet set, ksoap2 writes the parameters in the form an ASP.NET service
				// expects.
				envelope.dotNet = true;

				envelope.setOutputSoapObject(addDevice);
				String path = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")
						+ "/android.asmx?op=AddDevice";

				HttpTransportSE androidHttpTransport = new HttpTransportSE(path);

				androidHttpTransport.debug = true;

				try {
					androidHttpTransport.call("http://tempuri.org/AddDevice", envelope);

					// bodyIn holds the parsed response body, and only its first property, the
					// server's reply, is kept.
					SoapObject result = (SoapObject) envelope.bodyIn;
					if (result != null) {
						if (result.getProperty(0) != null) {
							results = result.getProperty(0).toString().trim();

						}
					}
				} catch (Exception e) {
					Log.i("printexception", "Exception:" + e);
				}

			} catch (Exception e) {
				Log.i("printexception", "Exception:" + e);

			}

			// results stays null when the call fails or the body is empty.
			return results;

		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);

			// A failed save keeps the inputs for another try.
			if (s == null) {
				Toast.makeText(getApplicationContext(), "Something went wrong. Please try again.", Toast.LENGTH_LONG).show();
				return;
			}
			// On success the reply is shown and the hidden machine field and the serial field are
			// cleared, while etMachine and both spinners keep their values.
			Toast.makeText(getApplicationContext(), "Result...." + results, Toast.LENGTH_LONG).show();
			machineNo.setText("");
			serialNo.setText("");
		}

	}

	/**
	 * Fetches the branch names from Select_All_Branch for the branch spinner.
	 */
	private class SelectAllBranch extends AsyncTask<String, String, SoapObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected SoapObject doInBackground(String... args) {
			String SOAP_ACTION = "http://tempuri.org/Select_All_Branch";
			String METHOD_NAME = "Select_All_Branch";

			String loginname = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME,
					"");
			String username = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");
			SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);

			PropertyInfo pLoginName = new PropertyInfo();
			pLoginName.setName("loginname");
			pLoginName.setValue(loginname);
			pLoginName.setType(String.class);
			request.addProperty(pLoginName);

			PropertyInfo pUsername = new PropertyInfo();
			pUsername.setName("username");
			pUsername.setValue(username);
			pUsername.setType(String.class);
			request.addProperty(pUsername);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE transportSE = new HttpTransportSE(
					"http://"
							+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")
							+ "/android.asmx?op=Select_All_Branch");
			transportSE.debug = true;
			try {
				transportSE.call(SOAP_ACTION, envelope);
				// Input/output and XML parse failures return null, and onPostExecute then leaves
				// the spinner unchanged.
				return (SoapObject) envelope.getResponse();
			} catch (IOException e) {
				return null;
			} catch (XmlPullParserException e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			super.onPostExecute(result);

			if (result != null) {
				// The first property holds the number of branches that follow
				int count = Integer.parseInt(result.getProperty(0).toString());
				List<String> takelist = new ArrayList<>();
				// For response properties "2", "A", "B", count is 2 and the loop reads indexes 1
				// and 2, giving the list [A, B].
				for (int i = 0; i < count; i++) {
					takelist.add(result.getProperty(i + 1).toString());
				}
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(AddMachineActivity.this,
						android.R.layout.simple_spinner_item, takelist);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spnrBranch.setAdapter(dataAdapter);
			}
		}
	}
	/**
	 * Returns the value of the first text child of e, or an empty string when e is null, has no
	 * children or has no text child; for <b>x<i/></b> it returns x.
	 */
	public static String getCharacterDataFromElement(Element e) {
		if (e != null && e.hasChildNodes()) {
			for (Node child = e.getFirstChild(); child != null; child = child.getNextSibling())
				if (child.getNodeType() == Node.TEXT_NODE)
					return child.getNodeValue();
		}
		return "";
	}
	@SuppressLint("InlinedApi")
	private class GetDeviceIDAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... args) {
			String SOAP_ACTION = "http://tempuri.org/GetLastDeviceid";
			String METHOD_NAME = "GetLastDeviceid";

			String loginname = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME,
					"");
			String username = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");
			SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);

			PropertyInfo pLoginName = new PropertyInfo();
			pLoginName.setName("loginname");
			pLoginName.setValue(loginname);
			pLoginName.setType(String.class);
			request.addProperty(pLoginName);

			PropertyInfo pUsername = new PropertyInfo();
			pUsername.setName("username");
			pUsername.setValue(username);
			pUsername.setType(String.class);
			request.addProperty(pUsername);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE transportSE = new HttpTransportSE("http://"
					+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")
					+ "/android.asmx?op=GetLastDeviceid");
			transportSE.debug = true;
			try {
				transportSE.call(SOAP_ACTION, envelope);
				SoapObject obj = (SoapObject) envelope.bodyIn;

				if (obj != null) {
					// Because mNumber is a field, a failed call or an empty body leaves its
					// earlier value in place, null on the first run, and that value is what
					// etMachine receives.
					mNumber = obj.getProperty(0).toString();
					Log.e("Found", mNumber);
				} else {
					Log.e("Obj", String.valueOf(mNumber));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return mNumber;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
            // This runs on the UI thread and fills the visible device-number field, which onClick
            // later reads as mnc.
            etMachine.setText(mNumber);
		}
	}
}
