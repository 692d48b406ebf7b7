/*
 * Admin dashboard screen that shows today's present, absent, employee and late counts from a SOAP
 * service and sends taps on its tiles to other screens. On creation it binds the views and then
 * checks a stored account-status flag. If the flag is "1", a dialog that cannot be cancelled
 * offers two buttons, and both clear the stored login and end the process. Otherwise it fetches
 * the counts and schedules a repeating notification poll on a Handler that onDestroy clears. The
 * counts request runs in the AttendanceCount task, whose reply is kept in the shared response
 * field and read by index in onPostExecute.
 */
package com.SolreLix.stc.dashboard.admin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SolreLix.stc.DeviceManagement.DataManagementOption;
import com.SolreLix.stc.GpsLocTracker.GpsAdmin.GpsTrackerOption;
import com.SolreLix.stc.dashboard.user.Change_passwordActivity;
import com.SolreLix.stc.dashboard_access_control.AdminAccessControl;
import com.SolreLix.stc.masters.MasterActivity;
import com.SolreLix.stc.registration.LoginActivity;
import com.SolreLix.stc.support.SupportActivity;
import com.SolreLix.stc.utils.CommonMethod;
import com.SolreLix.stc.utils.Constants;
import com.SolreLix.stc.utils.ForceUpdateAsync;
import com.SolreLix.timmyclouds.R;

import java.util.GregorianCalendar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The activity is its own click listener, so one onClick handles every tile by comparing view ids.
 */
public class AdminBoardActivity extends Activity implements View.OnClickListener {
	private LinearLayout llMaster, llData, llReport, llLeave, llAttendence,
			llLogout, llGpsTracker;
	private TextView tvEmployee, tvPrasent, tvAbsent, loginas, tvLate;
	private RelativeLayout llemployee, llpresent, llabsent, llLate;
	private ImageView setting;
	/**
	 * Each date tile tap overwrites these fields, so they hold only the last computed date. The
	 * month is zero-based as GregorianCalendar returns it.
	 */
	int day, month, year;
	private AttendanceCount mAttendanceCount;
	/**
	 * AttendanceCount.doInBackground writes the latest counts reply here and onPostExecute reads
	 * it. A failed call does not reset it, so the earlier reply is shown again.
	 */
	private SoapObject response;

	private Context mContext;
	/**
	 * Holds the text of the last reply. onPostExecute uses it only for logging, and like response
	 * it keeps its earlier value when a call fails.
	 */
	private String results;
	private ProgressDialog pDialog;
	private final String NAMESPACE = "http://tempuri.org/";
	/**
	 * Rebuilt from the stored server address before each counts request, both in checkInternet and
	 * in checkAccountStatus.
	 */
	public String URL = "";
	private final String SOAP_ACTION = "http://tempuri.org/AttendanceCount";
	private final String USER_DAILY_ATENDENCE_METHOD_NAME = "AttendanceCount";

	final Context context = this;
	/**
	 * checkAccountStatus posts the repeating notification poll to this handler. onDestroy empties
	 * it, which is the only thing that stops the poll.
	 */
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window flags and requestWindowFeature must be applied before setContentView, which
		// is why these calls come first.
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_admin_board);
		mContext = this;
		// Views must be bound before checkAccountStatus, because the counts task it starts writes
		// into the four count labels found here.
		getViewID();
		checkAccountStatus();
		forceUpdate();
	}

	/**
	 * Reads the installed versionName and hands it, with this activity, to ForceUpdateAsync, which
	 * runs as a separate task.
	 */
	public void forceUpdate() {
		PackageManager packageManager = this.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		String currentVersion = packageInfo.versionName;

		new ForceUpdateAsync(currentVersion, this).execute();
	}

	/**
	 * Binds every tile and label, shows the stored user name, sets the punch tile's visibility
	 * from the manual-attendance right, and registers this activity as the click listener for all
	 * tiles.
	 */
	private void getViewID() {
		llMaster = (LinearLayout) findViewById(R.id.fl_master);
		llData = (LinearLayout) findViewById(R.id.fl_data_mangmt);
		llReport = (LinearLayout) findViewById(R.id.fl_report);
		llLeave = (LinearLayout) findViewById(R.id.fl_leave);
		llAttendence = (LinearLayout) findViewById(R.id.fl_punch);
		llLogout = (LinearLayout) findViewById(R.id.fl_logout);
		llGpsTracker = (LinearLayout) findViewById(R.id.ll_gps_tracker);

		tvEmployee = (TextView) findViewById(R.id.tv_employee_count);
		tvPrasent = (TextView) findViewById(R.id.tv_prasent);
		tvAbsent = (TextView) findViewById(R.id.tv_absent);
		tvLate = (TextView) findViewById(R.id.tv_late);
		llemployee = (RelativeLayout) findViewById(R.id.ll_employee);
		llpresent = (RelativeLayout) findViewById(R.id.ll_present);
		llabsent = (RelativeLayout) findViewById(R.id.ll_absent);
		llLate = (RelativeLayout) findViewById(R.id.ll_Late);
		setting = (ImageView) findViewById(R.id.iv_profile);
		LinearLayout ll_access_control = (LinearLayout) findViewById(R.id.ll_access_control);
		ll_access_control.setOnClickListener(this);
		loginas = (TextView) findViewById(R.id.tv_username);
		try {
			String username = CommonMethod.getPrefsData(mContext,
					Constants.PREF_USER_NAME, "");
			loginas.setText(username);
		} catch (Exception e) {
			e.printStackTrace();
			// Used only when reading the stored name throws.
			loginas.setText("Admin");
		}
		try {
			// manual attendance rights: "0" hides the punch button
			String str = CommonMethod.getPrefsData(mContext,
					Constants.PREF_USER_MANUAL, "");
			Log.i("ManualRights ::::", str);
			// Only an exact "0" hides the tile. The empty default, used when the right was never
			// stored, and any other value keep it visible.
			if (str.equalsIgnoreCase("0")) {
				llAttendence.setVisibility(LinearLayout.GONE);
			} else {
				llAttendence.setVisibility(LinearLayout.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			llAttendence.setVisibility(LinearLayout.VISIBLE);
		}

		try {
			loginas.setAllCaps(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		llMaster.setOnClickListener(this);
		llData.setOnClickListener(this);
		llReport.setOnClickListener(this);
		llLeave.setOnClickListener(this);
		llAttendence.setOnClickListener(this);
		llLogout.setOnClickListener(this);
		llemployee.setOnClickListener(this);
		llpresent.setOnClickListener(this);
		llabsent.setOnClickListener(this);
		llLate.setOnClickListener(this);
		setting.setOnClickListener(this);
		llGpsTracker.setOnClickListener(this);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i(getClass().getName(), "ON RESTART METHOD");
		checkInternet();
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_master:
			Intent imaster = new Intent(AdminBoardActivity.this,
					MasterActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP reuses an instance of the target that is already in the task
			// and drops any activities above it, instead of stacking a new copy.
			imaster.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(imaster);
			break;
		case R.id.fl_data_mangmt:
			if (!CommonMethod.isOnline(mContext)) {
				Toast.makeText(mContext,
						"No network connection. Please connect with internet",
						Toast.LENGTH_SHORT).show();
			} else {
				Intent idata = new Intent(AdminBoardActivity.this,
						DataManagementOption.class);
				idata.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(idata);
			}
			break;
		case R.id.fl_report:
			Intent ireport = new Intent(AdminBoardActivity.this,
					AdminReportActivity.class);
			ireport.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(ireport);
			break;
		case R.id.fl_leave:
			Intent ileave = new Intent(AdminBoardActivity.this,
					LeaveManagementActivity.class);
			ileave.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(ileave);
			break;
		case R.id.fl_punch:
			if (!CommonMethod.isOnline(mContext)) {
				Toast.makeText(mContext,
						"No network connection. Please connect with internet",
						Toast.LENGTH_SHORT).show();
			} else {
				Intent iattendence = new Intent(AdminBoardActivity.this,
						AdminPunchAttendenceActivity.class);
				iattendence.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(iattendence);
			}
			break;
		// Logout empties six stored keys. Three of them (login name, user name, password) being
		// empty is exactly what AttendanceCount treats as signed out. It then opens the login
		// screen and ends the process.
		case R.id.fl_logout:
			// LOGOUT SESSION

			CommonMethod.setPrefsData(mContext, Constants.PREF_ACCOUNT_STATUS,
					"");
			CommonMethod.setPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
			CommonMethod.setPrefsData(mContext, Constants.PREF_USER_NAME, "");
			CommonMethod.setPrefsData(mContext, Constants.PREF_PASSWORD, "");
			CommonMethod.setPrefsData(mContext, Constants.PREF_USER_TYPE, "");
			CommonMethod.setPrefsData(mContext, Constants.PREF_USER_MANUAL, "");
			Intent ilogout = new Intent(mContext, LoginActivity.class);
			ilogout.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(ilogout);
			android.os.Process.killProcess(android.os.Process.myPid());
			finish();
			break;
		case R.id.ll_absent:
			// The date is built as day/(month+1)/year with no zero padding. For example, day 5 in
			// month index 2 gives a string starting "5/3/".
			GregorianCalendar calendar3 = new GregorianCalendar();
			day = calendar3.get(GregorianCalendar.DAY_OF_MONTH);
			month = calendar3.get(GregorianCalendar.MONTH);
			year = calendar3.get(GregorianCalendar.YEAR);
			String date2 = day + "/" + (month + 1) + "/" + year;
			Intent i = new Intent(AdminBoardActivity.this,
					DailyAttendenceActivity.class);
			i.putExtra("date2", date2);
			// Besides the extra, the date is also stored under "date_Daily" so the target screen
			// can read it from preferences. The extra's key differs per tile: date, date1, date2
			// or date3.
			CommonMethod.setPrefsData(getApplicationContext(),
					"date_Daily", date2);
			/* 1 FOR ABSENT ,0 FOR PRASENT & 3 FOR LATE REPORT */
			i.putExtra("value", "1");
			startActivity(i);
			break;

		case R.id.ll_present:
			GregorianCalendar calendar2 = new GregorianCalendar();
			day = calendar2.get(GregorianCalendar.DAY_OF_MONTH);
			month = calendar2.get(GregorianCalendar.MONTH);
			year = calendar2.get(GregorianCalendar.YEAR);
			String date1 = day + "/" + (month + 1) + "/" + year;
			Intent i2 = new Intent(AdminBoardActivity.this,
					DailyAttendenceActivity.class);
			i2.putExtra("date1", date1);
			CommonMethod.setPrefsData(getApplicationContext(),
					"date_Daily", date1);
			/* 1 FOR ABSENT ,0 FOR PRASENT & 3 FOR LATE REPORT */
			i2.putExtra("value", "0");
			startActivity(i2);
			break;

		case R.id.ll_Late:
			GregorianCalendar calendar4 = new GregorianCalendar();
			day = calendar4.get(GregorianCalendar.DAY_OF_MONTH);
			month = calendar4.get(GregorianCalendar.MONTH);
			year = calendar4.get(GregorianCalendar.YEAR);
			String date3 = day + "/" + (month + 1) + "/" + year;
			Intent i3 = new Intent(AdminBoardActivity.this,
					LateArrivalDailyAttendenceActivity.class);
			i3.putExtra("date3", date3);
			CommonMethod.setPrefsData(getApplicationContext(),
					"date_Daily", date3);
			/* 1 FOR ABSENT ,0 FOR PRASENT & 3 FOR LATE REPORT */
			i3.putExtra("value", "3");
			startActivity(i3);
			break;
		case R.id.ll_employee:
			GregorianCalendar calendar = new GregorianCalendar();
			day = calendar.get(GregorianCalendar.DAY_OF_MONTH);
			month = calendar.get(GregorianCalendar.MONTH);
			year = calendar.get(GregorianCalendar.YEAR);
			String date = day + "/" + (month + 1) + "/" + year;
			Intent i4 = new Intent(AdminBoardActivity.this,
					Employee_DetailsActivity.class);
			i4.putExtra("date", date);
			CommonMethod.setPrefsData(getApplicationContext(),
					"date_Daily", date);
			/* 1 FOR ABSENT ,0 FOR PRASENT ,3 FOR LATE REPORT AND 4 FOR ALL */
			i4.putExtra("value", "4");
			startActivity(i4);
			break;

		case R.id.iv_profile:
			// Opens the profile popup menu anchored on the profile image.
			setting();
			break;
		case R.id.ll_gps_tracker:
			Intent mGpsIntent = new Intent(mContext, GpsTrackerOption.class);
			mGpsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mGpsIntent);
			break;
		case R.id.ll_access_control:
			// This tile's intent, unlike the other navigation tiles, sets no CLEAR_TOP flag.
			Intent intten = new Intent(AdminBoardActivity.this, AdminAccessControl.class);
			startActivity(intten);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Removes every pending runnable and message, including the self-reposting notification
		// poll. Without this call the poll would keep posting itself every minute.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Only the exact string "1" counts as expired. Any other value, including the empty default,
	 * loads the counts and starts the poll.
	 */
	private void checkAccountStatus() {
		String str = CommonMethod.getPrefsData(this.mContext,
				Constants.PREF_ACCOUNT_STATUS, "");

		if (str.equals("1")) {

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					context);

			// set title
			alertDialogBuilder.setTitle("Realtime Account Expired !");

			// set dialog message
			alertDialogBuilder
					.setMessage(
							"Realtime account subscription expired ! For more details contact your sales person or visit website")
					.setCancelable(false)
					.setPositiveButton("Go to website",
							new DialogInterface.OnClickListener() {
								// Clears the same six keys as logout, opens the web page in a
								// viewer through ACTION_VIEW, then ends the process.
								public void onClick(DialogInterface dialog,
										int id) {
									CommonMethod.setPrefsData(mContext,
											Constants.PREF_ACCOUNT_STATUS, "");
									CommonMethod.setPrefsData(mContext,
											Constants.PREF_LOGIN_NAME, "");
									CommonMethod.setPrefsData(mContext,
											Constants.PREF_USER_NAME, "");
									CommonMethod.setPrefsData(mContext,
											Constants.PREF_PASSWORD, "");
									CommonMethod.setPrefsData(mContext,
											Constants.PREF_USER_TYPE, "");
									CommonMethod.setPrefsData(mContext,
											Constants.PREF_USER_MANUAL, "");
									String url = "http://www.vendor-site.example";
									Intent intent = new Intent(
											Intent.ACTION_VIEW);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.setData(Uri.parse(url));
									startActivity(intent);
									android.os.Process
											.killProcess(android.os.Process
													.myPid());
									finish();
								}
							});
			alertDialogBuilder.setNegativeButton("Close",
					new DialogInterface.OnClickListener() {
						// Clears the same keys as the other button, but opens the login screen
						// instead of the web page before ending the process.
						public void onClick(DialogInterface dialog, int id) {
							CommonMethod.setPrefsData(mContext,
									Constants.PREF_ACCOUNT_STATUS, "");
							CommonMethod.setPrefsData(mContext,
									Constants.PREF_LOGIN_NAME, "");
							CommonMethod.setPrefsData(mContext,
									Constants.PREF_USER_NAME, "");
							CommonMethod.setPrefsData(mContext,
									Constants.PREF_PASSWORD, "");
							CommonMethod.setPrefsData(mContext,
									Constants.PREF_USER_TYPE, "");
							CommonMethod.setPrefsData(mContext,
									Constants.PREF_USER_MANUAL, "");
							Intent Cbackpress = new Intent(mContext,
									LoginActivity.class);
							Cbackpress
									.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(Cbackpress);
							android.os.Process.killProcess(android.os.Process
									.myPid());
							finish();
						}
					});
			alertDialogBuilder.setIcon(R.drawable.icon_36);
			AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();

		} else {

			// Loads the counts right away. The handler below then covers the periodic notification
			// checks.
			this.checkInternet();

			URL = "http://"
					+ CommonMethod.getPrefsData(mContext,
							Constants.PREF_USER_IP, "")
					+ "/android.asmx?op=AttendanceCount";
			// The first run comes 120000 ms (two minutes) after this call. Each run reposts itself
			// 60000 ms later, so checks happen at two, three, four minutes and so on until
			// onDestroy removes the callbacks.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {

					// Relaxes the StrictMode thread policy for the thread that runs this runnable,
					// which is the handler's thread.
					strictMode();

					String Mobile = CommonMethod.getPrefsData(mContext,
							Constants.MobileNo, "");
					// the request runs off the UI thread
					new AsyncTask<String, String, String>() {
						@Override
						protected String doInBackground(String... params) {
							// params[0] is the stored mobile number. shownotification does nothing
							// unless it is longer than nine characters.
							shownotification(params[0]);
							return null;
						}
					}.execute(Mobile);
					handler.postDelayed(this, 60000);
				}
			}, 120000);
		}
	}

	private void checkInternet() {
		URL = "http://"
				+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,
						"")
				+ "/android.asmx?op=AttendanceCount";
		if (!CommonMethod.isOnline(mContext)) {
			Toast.makeText(mContext,
					"No network connection. Please connect with internet",
					Toast.LENGTH_SHORT).show();
		} else {
			mAttendanceCount = new AttendanceCount();
			mAttendanceCount.execute("");
		}
	}

	@SuppressLint("InlinedApi")
	class AttendanceCount extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(AdminBoardActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// Login check
				String PCname = CommonMethod.getPrefsData(mContext,
						Constants.PREF_LOGIN_NAME, "");
				String PUname = CommonMethod.getPrefsData(mContext,
						Constants.PREF_USER_NAME, "");
				String PPassword = CommonMethod.getPrefsData(mContext,
						Constants.PREF_PASSWORD, "");
				// All three credentials empty is treated as signed out. The task clears the keys
				// again, opens the login screen from the background thread and returns null.
				// onPostExecute still runs, dismisses the dialog, and shows any earlier reply
				// still held in response.
				if ("".equals(PCname) && "".equals(PUname) && "".equals(PPassword)) {
					CommonMethod.setPrefsData(mContext,
							Constants.PREF_LOGIN_NAME, "");
					CommonMethod.setPrefsData(mContext,
							Constants.PREF_USER_NAME, "");
					CommonMethod.setPrefsData(mContext,
							Constants.PREF_PASSWORD, "");
					CommonMethod.setPrefsData(mContext,
							Constants.PREF_USER_TYPE, "");
					Intent iLogin = new Intent(mContext, LoginActivity.class);
					startActivity(iLogin);
					return null;
				}

				// The service takes loginname, username and pwd as string parameters, added in
				// that order.
				SoapObject request = new SoapObject(NAMESPACE,
						USER_DAILY_ATENDENCE_METHOD_NAME);

				PropertyInfo lname = new PropertyInfo();
				lname.setName("loginname");
				lname.setValue(PCname);
				lname.setType(String.class);
				request.addProperty(lname);

				PropertyInfo user = new PropertyInfo();
				user.setName("username");
				user.setValue(PUname);
				user.setType(String.class);
				request.addProperty(user);

				PropertyInfo pwd = new PropertyInfo();
				pwd.setName("pwd");
				pwd.setValue(PPassword);
				pwd.setType(String.class);
				request.addProperty(pwd);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// The dotNet flag makes ksoap2 encode the request in the form .NET web services
				// expect.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE transport = new HttpTransportSE(URL);
				transport.debug = true;
				transport.call(SOAP_ACTION, envelope);
				// The reply is stored in the shared field rather than returned, so onPostExecute
				// reads it from there.
				response = (SoapObject) envelope.getResponse();
				results = response.toString();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return results;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is dismissed before any parsing, so it closes even when the reply is
			// missing or malformed.
			pDialog.dismiss();
			System.out.println("RESULTS..... " + result);

			try {

				// Properties are read by position: 0 present, 1 absent, 2 employee, 3 late. All
				// four are read before any label is set, so a reply with fewer than four
				// properties throws and leaves every label unchanged.
				if (response != null) {
					String Present = response.getProperty(0).toString();
					String Absent = response.getProperty(1).toString();
					String Employee = response.getProperty(2).toString();
					String Late = response.getProperty(3).toString();

					System.out.println("Prasent " + Present + "absent"
							+ Absent + "Employee" + Employee);

					tvPrasent.setText(Present);
					tvAbsent.setText(Absent);
					tvEmployee.setText(Employee);
					tvLate.setText(Late);

				}
			}

			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Polls the notification service for the stored login and mobile number. Each returned message
	 * is appended to CommonMethod.vectNotificationMessages, and CommonMethod.icount goes up by one
	 * per message. A system notification is posted for each message. A mobile value of nine
	 * characters or fewer skips the call entirely.
	 */
	private void shownotification(String Mobile) {
		if (Mobile.length() > 9) {
			String notificationUrl = "http://"
					+ CommonMethod.getPrefsData(mContext,
							Constants.PREF_USER_IP, "")
					+ "/android.asmx?op=GetNotification";
			final String METHOD_NAME = "GetNotification";
			final String NOTIFICATION_SOAP_ACTION = "http://tempuri.org/GetNotification";

			try {

				// Runs on the AsyncTask worker thread, so this relaxes that thread's StrictMode
				// policy.
				strictMode();

				String PCname = CommonMethod.getPrefsData(getBaseContext(),
						Constants.PREF_LOGIN_NAME, "");
				String PUname = CommonMethod.getPrefsData(getBaseContext(),
						Constants.PREF_USER_NAME, "");
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

				PropertyInfo lname = new PropertyInfo();
				lname.setName("loginname");
				lname.setValue(PCname);
				lname.setType(String.class);
				request.addProperty(lname);

				PropertyInfo user = new PropertyInfo();
				user.setName("username");
				user.setValue(PUname);
				user.setType(String.class);
				request.addProperty(user);

				// The service takes loginname, username and Mobileno, in that order.
				PropertyInfo mobileno = new PropertyInfo();
				mobileno.setName("Mobileno");
				mobileno.setValue(Mobile);
				mobileno.setType(String.class);
				request.addProperty(mobileno);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE transport = new HttpTransportSE(notificationUrl);
				transport.debug = true;
				transport.call(NOTIFICATION_SOAP_ACTION, envelope);
				try {
					response1 = (SoapObject) envelope.getResponse();
					System.out.println("My String"
							+ response1.getProperty(0).toString());
					// Property 0 holds the message count as text. If it is not numeric, parseInt
					// throws and the inner catch only logs the error.
					String returnid = response1.getProperty(0).toString();
					int intGS = Integer.parseInt(response1.getProperty(0)
							.toString());
					// A count of "0" means there are no messages to show.
					if (returnid.equalsIgnoreCase("0")) {
						Log.i("OUT ARRAY INDEX", "I m here");
					} else {
						// property 0 holds the count, the messages follow it
						for (int i = 0; i < intGS;) {
							CommonMethod.vectNotificationMessages
									.addElement((response1.getProperty(++i)
											.toString()));
							CommonMethod.icount++;

							// i already points at the message just appended, so this reads the
							// same property again for the notification text.
							String myMessage = response1.getProperty(i)
									.toString();
							System.out.println("i nnnnnn" + myMessage);

							// The notification is built only on API 11 or later. On older versions
							// the message is still queued and counted, but no notification is
							// posted.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								Intent notificationIntent = new Intent(
										AdminBoardActivity.this,
										NotisficationActivity.class);

								// The request code comes from the current time in milliseconds
								// cast to int, so it changes from one message to the next. Tapping
								// the notification opens NotisficationActivity.
								PendingIntent intent = PendingIntent
										.getActivity(mContext, (int) System
												.currentTimeMillis(),
												notificationIntent, 0);

								Notification notun = new Notification.Builder(
										mContext)
										.setContentTitle(
												"Realtime Attendance Alert Message !")
										.setContentText("Message : "+myMessage)
										.setSmallIcon(R.drawable.icon_36)
										.setContentIntent(intent)
										.setAutoCancel(true).build();

								NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
								// Every message is posted with id 0, so each one replaces the
								// previous notification. With three messages, only the last stays
								// in the notification shade.
								notificationManager.notify(0, notun);

							}

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("MY ERROR TAG:", "eee");
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	/**
	 * Sets a thread policy that permits everything on the calling thread, so network calls made
	 * there raise no StrictMode violation.
	 */
	private void strictMode() {
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
	}

	/**
	 * Holds the last notification reply. It is used only inside shownotification, which runs on a
	 * background thread.
	 */
	private SoapObject response1;

	/**
	 * Inflates R.menu.main into a popup anchored on the profile image. Items 1 to 4 open settings,
	 * the notification list, password change and support.
	 */
	private void setting() {
		/** Instantiating PopupMenu class */
		PopupMenu popup = new PopupMenu(this, setting);

		/** Adding menu items to the popumenu */
		popup.getMenuInflater().inflate(R.menu.main, popup.getMenu());

		/** Defining menu item click listener for the popup menu */
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// Every branch returns true, which marks the click as handled.
						switch (item.getItemId()) {
						case R.id.item1:
							// Setting screen
							Intent isetting = new Intent(mContext,
									SettingActivity.class);
							startActivity(isetting);
							return true;
						case R.id.item2:
							// NotisficationActivity screen
							Intent inotification = new Intent(mContext,
									NotisficationActivity.class);
							startActivity(inotification);
							return true;
						case R.id.item3:
							// Change Password screen
							Intent ipassword = new Intent(mContext,
									Change_passwordActivity.class);
							startActivity(ipassword);
							return true;
						case R.id.item4:
							Intent isupport = new Intent(mContext,
									SupportActivity.class);
							startActivity(isupport);
							return true;

						// An id not listed above is consumed without opening anything.
						default:
							return true;
						}

					}
				});

		/** Showing the popup menu */
		popup.show();

	}

}
