/*
 * Lets the user send a leave request for an employee picked from a list, using SOAP calls to an
 * .asmx service whose host is read from preferences. onCreate calls getViewID, which binds the
 * views and starts a background task. That task calls GetleaveCode and then GetEmployeeName and
 * keeps the replies in response and response1. Its onPostExecute reads those replies on the UI
 * thread to fill the leave-type and employee spinners. Both date fields start at today's date and
 * open a date picker when tapped. The submit button runs isValidate and a connectivity check, then
 * ApplyLeaveAsync sends the chosen values to LeaveApplyforadmin and clears the text fields after a
 * reply.
 */
package com.SolreLix.stc.dashboard.admin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.SolreLix.stc.utils.CommonMethod;
import com.SolreLix.stc.utils.Constants;
import com.SolreLix.timmyclouds.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Fills two spinners from SOAP calls made in a background task started by getViewID, then sends a
 * leave request for the chosen employee in another background task.
 */
public class AdminLeaveActivity extends Activity implements View.OnClickListener {
	/**
	 * Set to the activity itself in onCreate. It is used for preference lookups and toasts,
	 * including from worker threads when the service URLs are built.
	 */
	private Context mContext;
	private Button btinsert;
	private EditText etfrom, etto, etreason;
	private ProgressDialog pDialog;
	/**
	 * Today's date, captured once in onCreate. month is zero-based, as Calendar returns it. These
	 * values seed both date pickers.
	 */
	private int year, month, day;
	private Spinner spleave, spempname;
	private ApplyLeaveAsync mApplyLeaveAsync;
	/**
	 * Text of the last apply-leave reply. It is written on the worker thread and set to null when
	 * the call throws.
	 */
	private String results;
	private final String NAMESPACE = "http://tempuri.org/";
	public String URL = "";
	private final String SOAP_ACTION = "http://tempuri.org/GetleaveCode";
	private final String METHOD_NAME = "GetleaveCode";
	/**
	 * The replies to GetleaveCode and GetEmployeeName. If a call throws before its assignment, the
	 * field keeps its earlier value, null at first, and only the spinner that depends on it is
	 * left unfilled.
	 */
	private SoapObject response, response1;
	private final String NAMESPACE1 = "http://tempuri.org/";
	public String URL1 = "";
	private final String SOAP_ACTION1 = "http://tempuri.org/GetEmployeeName";
	private final String METHOD_NAME1 = "GetEmployeeName";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, as Android requires, so the title
		// bar is removed before the layout is inflated.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.leaveapplication);
		mContext = this;
		// Must run before the setText calls below, because it assigns etfrom and etto. It also
		// starts the network task, so the lists load while the rest of onCreate runs.
		getViewID();
		URL = "http://"
				+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,
						"") + "/android.asmx?op=GetleaveCode";
		URL1 = "http://"
				+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,
						"") + "/android.asmx?op=GetEmployeeName";
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		// The month is shifted from zero-based to calendar form. With Calendar day 5 and month 2,
		// the field shows "5/3/" followed by the year and a trailing space; ApplyLeaveAsync trims
		// that space before sending.
		etfrom.setText((new StringBuilder().append(day)).append("/")
				.append(month + 1).append("/").append(year).append(" "));
		etto.setText((new StringBuilder().append(day)).append("/")
				.append(month + 1).append("/").append(year).append(" "));
	}

	/**
	 * Besides binding views, this starts both web service calls in the background; each spinner is
	 * filled once both have returned or failed.
	 */
	private void getViewID() {
		etreason = (EditText) findViewById(R.id.et_shift_code);
		etfrom = (EditText) findViewById(R.id.leavefrom);
		etto = (EditText) findViewById(R.id.leaveto);
		spleave = (Spinner) findViewById(R.id.spinnerleave);
		spempname = (Spinner) findViewById(R.id.spinneremployee);
		btinsert = (Button) findViewById(R.id.btn_leaveReport);
		btinsert.setOnClickListener(this);
		etfrom.setOnClickListener(this);
		etto.setOnClickListener(this);
		// Both lists are fetched off the UI thread; the spinners are filled on it.
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				try {
					String loginName = CommonMethod.getPrefsData(getBaseContext(),
							Constants.PREF_LOGIN_NAME, "");
					String userName = CommonMethod.getPrefsData(getBaseContext(),
							Constants.PREF_USER_NAME, "");
					Log.e("loginname", loginName);
					Log.e("username", userName);
					// *** Request for the leave codes *** //
					SoapObject request = new SoapObject(NAMESPACE,
							METHOD_NAME);
					// Each parameter is added as a named String property, so the names must match
					// the ones the service method takes.
					PropertyInfo log_Name = new PropertyInfo();
					log_Name.setName("loginname");
					log_Name.setValue(loginName);
					log_Name.setType(String.class);
					request.addProperty(log_Name);
					PropertyInfo username = new PropertyInfo();
					username.setName("username");
					username.setValue(userName);
					username.setType(String.class);
					request.addProperty(username);
					// Permits network access on this thread, whatever policy it was given.
					enableStrictMode();
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapEnvelope.VER11);
					// dotNet makes ksoap2 encode the envelope the way ASP.NET .asmx services
					// expect.
					envelope.dotNet = true;
					envelope.setOutputSoapObject(request);
					// ***** Used to make external web service call ***** //
					HttpTransportSE androidHttpTransport = new HttpTransportSE(
							"http://"
									+ CommonMethod.getPrefsData(mContext,
											Constants.PREF_USER_IP, "")
									+ "/android.asmx?op=GetleaveCode");
					androidHttpTransport.debug = true; // ***** Set this true to debug
														// the web service ***** //
					androidHttpTransport.call(SOAP_ACTION, envelope);
					// The cast throws ClassCastException if the reply is not a SoapObject. The
					// catch below then skips the assignment, so response keeps its previous value.
					response = (SoapObject) envelope.getResponse(); // This Object
																	// contains the
																	// results returned
																	// by the web service
																	// call. //
					System.out.println("string" + response.getProperty(0).toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A separate try block, so a failed leave-code call still lets the employee-name
				// call run.
				try {
					String loginName = CommonMethod.getPrefsData(getBaseContext(),
							Constants.PREF_LOGIN_NAME, "");
					String userName = CommonMethod.getPrefsData(getBaseContext(),
							Constants.PREF_USER_NAME, "");
					// *** Request for the employee names *** //
					SoapObject request1 = new SoapObject(NAMESPACE1,
							METHOD_NAME1);
					PropertyInfo log_Name = new PropertyInfo();
					log_Name.setName("loginname");
					log_Name.setValue(loginName);
					log_Name.setType(String.class);
					request1.addProperty(log_Name);
					PropertyInfo username = new PropertyInfo();
					username.setName("username");
					username.setValue(userName);
					username.setType(String.class);
					request1.addProperty(username);
					enableStrictMode();
					SoapSerializationEnvelope envelope1 = new SoapSerializationEnvelope(
							SoapEnvelope.VER11);
					envelope1.dotNet = true;
					envelope1.setOutputSoapObject(request1);
					// ***** Used to make external web service call ***** //
					HttpTransportSE androidHttpTransport1 = new HttpTransportSE(
							"http://"
									+ CommonMethod.getPrefsData(mContext,
											Constants.PREF_USER_IP, "")
									+ "/android.asmx?op=GetEmployeeName");
					androidHttpTransport1.debug = true; // ***** Set this true to debug
														// the web service ***** //
					androidHttpTransport1.call(SOAP_ACTION1, envelope1);
					response1 = (SoapObject) envelope1.getResponse(); // This Object
																		// contains the
																		// results
																		// returned by the
																		// web service
																		// call. //
					System.out.println("string" + response1.getProperty(0).toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The return value is not used; onPostExecute reads response and response1
				// instead.
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					// the first property holds the item count, the items follow it
					int length = Integer.parseInt(response.getProperty(0).toString());
					List<String> list = new ArrayList<String>();
					// With a count of 3 the loop reads properties 1 through 3. A missing index throws,
					// is caught below, and leaves whatever adapter was set last.
					for (int count = 0; count < length; count++) {
						// Each pass builds a fresh adapter over the list so far and sets it. After
						// three passes, the spinner holds the adapter with all three items.
						list.add(response.getProperty(count + 1).toString());
						ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
								AdminLeaveActivity.this, android.R.layout.simple_spinner_item, list);
						dataAdapter
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spleave.setAdapter(dataAdapter);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// the first property holds the item count, the items follow it
					int length1 = Integer
							.parseInt(response1.getProperty(0).toString());
					List<String> list1 = new ArrayList<String>();
					// Same reading rule as for the leave codes: with a count of 2, properties 1 and 2
					// are read.
					for (int count1 = 0; count1 < length1; count1++) {
						list1.add(response1.getProperty(count1 + 1).toString());
						ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(
								AdminLeaveActivity.this, android.R.layout.simple_spinner_item, list1);
						dataAdapter1
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spempname.setAdapter(dataAdapter1);
					}
					// This shows the number of employees read.
					Toast.makeText(getApplicationContext(),
							response1.getProperty(0).toString(), Toast.LENGTH_LONG)
							.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute("");
	}

	/**
	 * Replaces the thread policy for whichever thread calls it. Here that is an AsyncTask worker.
	 */
	private void enableStrictMode() {
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_leaveReport:
			// Validation runs first, and the connectivity check only runs once every field passes.
			// A new ApplyLeaveAsync is created on each click because an AsyncTask instance can
			// execute only once.
			if (isValidate()) {
				if (CommonMethod.isOnline(mContext)) {
					mApplyLeaveAsync = new ApplyLeaveAsync();
					mApplyLeaveAsync.execute("");
				} else {
					Toast.makeText(
							mContext,
							"No network connection. Please connect with internet",
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		case R.id.leavefrom:
			// The picker opens on the year, month and day fields from onCreate. The onDateSet
			// parameters shadow those fields and never update them, so the picker always reopens
			// on today's date, not on the date last chosen. month + 1 turns the zero-based month
			// into calendar form.
			DatePickerDialog dpd = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker view, int year,
								int month, int day) {
							// Display Selected date in textbox
							etfrom.setText((day) + "/" + (month + 1) + "/"
									+ year);
						}
					}, year, month, day);
			dpd.show();
			break;
		case R.id.leaveto:
			// Same behaviour as the from-date picker, but it writes to etto.
			DatePickerDialog dpd1 = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker view, int year,
								int month, int day) {
							// Display Selected date in textbox
							etto.setText((day) + "/" + (month + 1) + "/" + year);
						}
					}, year, month, day);
			dpd1.show();
			break;
		default:
			break;
		}

	}

	@SuppressLint("InlinedApi")
	class ApplyLeaveAsync extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled, so the screen is blocked until onPostExecute
			// dismisses it.
			pDialog = new ProgressDialog(AdminLeaveActivity.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please Wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				final String SOAP_ACTION_APPLY_LEAVE = "http://tempuri.org/LeaveApplyforadmin";
				final String METHOD_NAME_APPLY_LEAVE = "LeaveApplyforadmin";
				final String NAMESPACE_APPLY_LEAVE = "http://tempuri.org/";
				String loginName = CommonMethod.getPrefsData(getBaseContext(),
						Constants.PREF_LOGIN_NAME, "");
				String userName = CommonMethod.getPrefsData(getBaseContext(),
						Constants.PREF_USER_NAME, "");
				// The trailing space that onCreate appends is removed here. Dates go to the
				// service as day/month/year text, exactly as displayed.
				String leavefrom = etfrom.getText().toString().trim();
				String leaveto = etto.getText().toString().trim();
				String reason = etreason.getText().toString().trim();
				// isValidate has already required both spinners to have items, so each has a
				// selected item to read.
				String leavecode = spleave.getSelectedItem().toString().trim();
				String empname = spempname.getSelectedItem().toString().trim();
				Log.e("loginname", loginName);
				Log.e("username", userName);
				Log.e("employeename", empname);
				Log.e("leavecode", leavecode);
				Log.e("fromdate", leavefrom);
				Log.e("todate", leaveto);
				Log.e("reason", reason);

				// *** Request for applying the leave *** //
				SoapObject request = new SoapObject(NAMESPACE_APPLY_LEAVE,
						METHOD_NAME_APPLY_LEAVE);
				// The request carries seven String properties in this order: loginname, username,
				// employeename, leavecode, fromdate, todate and reason.
				PropertyInfo log_Name = new PropertyInfo();
				log_Name.setName("loginname");
				log_Name.setValue(loginName);
				log_Name.setType(String.class);
				request.addProperty(log_Name);
				PropertyInfo username = new PropertyInfo();
				username.setName("username");
				username.setValue(userName);
				username.setType(String.class);
				request.addProperty(username);
				PropertyInfo empname1 = new PropertyInfo();
				empname1.setName("employeename");
				empname1.setValue(empname);
				empname1.setType(String.class);
				request.addProperty(empname1);
				PropertyInfo leavecode1 = new PropertyInfo();
				leavecode1.setName("leavecode");
				leavecode1.setValue(leavecode);
				leavecode1.setType(String.class);
				request.addProperty(leavecode1);
				PropertyInfo fromdate1 = new PropertyInfo();
				fromdate1.setName("fromdate");
				fromdate1.setValue(leavefrom);
				fromdate1.setType(String.class);
				request.addProperty(fromdate1);
				PropertyInfo todate1 = new PropertyInfo();
				todate1.setName("todate");
				todate1.setValue(leaveto);
				todate1.setType(String.class);
				request.addProperty(todate1);
				PropertyInfo reason1 = new PropertyInfo();
				reason1.setName("reason");
				reason1.setValue(reason);
				reason1.setType(String.class);
				request.addProperty(reason1);
				enableStrictMode();
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				// ***** Used to make external web service call ***** //
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						"http://"
								+ CommonMethod.getPrefsData(mContext,
										Constants.PREF_USER_IP, "")
								+ "/android.asmx?op=LeaveApplyforadmin");
				androidHttpTransport.debug = true; // ***** Set this true to
													// debug the web service
													// ***** //
				androidHttpTransport.call(SOAP_ACTION_APPLY_LEAVE, envelope);
				// ***** Convert the SoapObject to String ***** //
				SoapObject responseLogin = (SoapObject) envelope.getResponse();
				// The reply is only converted to text, not parsed. Any SoapObject reply counts as
				// success. A reply of another type throws here and takes the null path.
				results = responseLogin.toString();
			} catch (Exception e) {
				e.printStackTrace();
				results = null;
			}
			// The returned value is null when the call failed.
			return results;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A failed call keeps the fields for another try; otherwise the success message and
			// the cleared fields follow. The spinner selections are kept.
			pDialog.dismiss();
			if (result == null) {
				Toast.makeText(getApplicationContext(), "Something went wrong. Please try again.",
						Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(getApplicationContext(), "Leave Apply successfully.",
					Toast.LENGTH_SHORT).show();
			// After a successful call, the field results holds the same text as result.
			System.out.println("RESULTS..... " + results);
			etfrom.setText("");
			etto.setText("");
			etreason.setText("");
		}
	}

	/**
	 * The checks run in order, and only the first one that fails shows a toast. The spinner counts
	 * are 0 when their list failed to load or held no items. An exception leaves ret at the value
	 * it had when the exception was thrown.
	 */
	private boolean isValidate() {
		boolean ret = true;
		try {
			if (spempname.getCount() == 0) {
				Toast.makeText(mContext, "Please Select Employee !",
						Toast.LENGTH_LONG).show();
				ret = false;
			} else if (spleave.getCount() == 0) {
				Toast.makeText(mContext, "Please Select Leave Type!",
						Toast.LENGTH_LONG).show();
				ret = false;
			} else if (etfrom.getText().toString().trim().length() == 0) {
				Toast.makeText(mContext, "Please Enter From Date !",
						Toast.LENGTH_SHORT).show();
				ret = false;
			} else if (etto.getText().toString().trim().length() == 0) {
				Toast.makeText(mContext, "Please Enter To Date !",
						Toast.LENGTH_SHORT).show();
				ret = false;
			} else if (etreason.getText().toString().trim().length() == 0) {
				Toast.makeText(mContext, "Please Enter Reason !",
						Toast.LENGTH_SHORT).show();
				ret = false;
			}
		} catch (Exception e) {

		}
		return ret;
	}

}
