/*
 * Shows an employee's dashboard and drives every action started from it. onCreate builds three
 * SOAP endpoint URLs from a stored server address, asks for runtime permissions, starts a
 * repeating GPS status alarm, and polls a preferences flag every 10 seconds to style a blinking
 * tracking button. It also loads the employee photo and today's attendance row, and starts an
 * update check. Taps open other screens, and logout clears stored credentials and alarms. Photo
 * taps go through camera or gallery, an optional crop, base64 encoding and an upload call, which
 * then reloads the photo. The fields response, results and resultsPic are shared by several
 * background tasks and UI callbacks, so the task that writes last decides their value.
 */
package com.SolreLix.stc.dashboard.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.SolreLix.stc.GpsLocTracker.GpsEmpStatusReciver.GpsStatusAlarmReceiver;
import com.SolreLix.stc.GpsLocTracker.GpsUser.GpsTrackerActivity;
import com.SolreLix.stc.GpsLocTracker.GpsUser.GpsTrackerAlarmReceiver;
import com.SolreLix.stc.adapter.ListAdapter;
import com.SolreLix.stc.dashboard.CrmActivity;
import com.SolreLix.stc.dashboard.admin.AdminReportActivity;
import com.SolreLix.stc.data.ReportPojo;
import com.SolreLix.stc.gps.GPSTracker;
import com.SolreLix.stc.registration.LoginActivity;
import com.SolreLix.stc.support.SupportActivity;
import com.SolreLix.stc.utils.CommonMethod;
import com.SolreLix.stc.utils.Constants;
import com.SolreLix.stc.utils.ForceUpdateAsync;
import com.SolreLix.timmyclouds.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * One onClick serves all nine views registered in getViewID, told apart by view id.
 */
public class UserBoardActivity extends Activity implements View.OnClickListener {
	private Activity activity;
	private Context context;
	GPSTracker gps;
	/**
	 * Holds the JPEG bytes of the most recent image passed to encodeTobase64; each call overwrites
	 * it.
	 */
	public byte[] b;
	/**
	 * Holds either the gallery image scaled to 200x200 or the bitmap returned by the crop
	 * activity; UpdateProfilePIC uploads it and the CAMERA_REQUEST branch also encodes it.
	 */
	private Bitmap photo;
	private String Address1;
	/**
	 * Content Uri of the captured or picked image; performCrop hands this Uri, not a bitmap, to
	 * the crop activity.
	 */
	private Uri selectedImage;
	/**
	 * Gates the attendance tile on API 23 and later. It becomes true when permissionChecker finds
	 * nothing missing, when all six requested permissions come back granted, or on a photo tap. It
	 * is reset to false after MarkAttendance is launched, so the next tap checks again.
	 */
	private boolean isPermissiongranted = false;
	private Button BtnBlink, BtnCrm;
	private double latitude;
	private double longitude;
	/**
	 * Local copy of the "currentlyTracking" preference, refreshed by onResume and by the 10-second
	 * poll before setTrackingButtonState reads it.
	 */
	private boolean GpscurrentlyTracking;
	private LinearLayout llReport, llLeave, llAttendence, llLogout;
	private Context mContext;
	private ListAdapter mlAdapter;
	ListView lvReport;
	NodeList nodes;
	/**
	 * Multiplier for the alarm period: the interval is intervalInMinutes * 20 * 1000 ms, so the
	 * value 1 gives a broadcast every 20000 ms, i.e. 20 seconds, not a minute.
	 */
	private int intervalInMinutes = 1;
	private AlarmManager alarmManager;
	private Intent gpsTrackerIntent;
	private PendingIntent pendingIntent;
	/**
	 * Request code for the six-permission request from permissionChecker; it must differ from
	 * REQUEST_PERMISSION_REQ_CODE so onRequestPermissionsResult can route the two cases.
	 */
	private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
	Handler mHandler;
	private ArrayList<ReportPojo> mArrayList;
	private ImageView setting;

	/**
	 * Request code for the storage-only request that onResume makes.
	 */
	private static final int REQUEST_PERMISSION_REQ_CODE = 34;
	/**
	 * IMAGE CAPTURE CONSTANTS START
	 */
	private static final int CROPING_CODE = 30;
	/**
	 * Request codes matched in onActivityResult; selectImage starts the camera with
	 * CAMERA_REQUEST_UPLOAD and the gallery with CAMERA_REQUEST_GALLERY.
	 */
	private static final int CAMERA_REQUEST = 5000;
	private static final int CAMERA_REQUEST_UPLOAD = 5001;
	private static final int CAMERA_REQUEST_GALLERY = 5002;
	/**
	 * Camera thumbnail kept uncropped; UpdateProfileWithoutCropping uploads it when no crop
	 * activity exists or the crop result has no extras.
	 */
	private Bitmap noCropPhoto;
	/**
	 * IMAGE CAPTURE CONSTANTS END
	 */
	private ProgressDialog pDialog;
	/**
	 * Last SOAP response object. It is written from whichever thread made the latest call, the UI
	 * thread or a task's background thread.
	 */
	private SoapObject response;
	/**
	 * results is written by the attendance call, both upload tasks and DailyAttendenceAsync;
	 * resultsPic only by EmpPicAsync; Statusmsg is only read, in the notification text.
	 */
	private String results, Statusmsg, resultsPic;
	/**
	 * SOAP call for marking attendance with photo
	 */
	private final String NAMESPACE = "http://tempuri.org/";
	/**
	 * Empty until onCreate builds it from the stored server address; the photo and profile URLs
	 * below follow the same rule.
	 */
	public String URL = "";
	private final String SOAP_ACTION = "http://tempuri.org/MarkGpsAttendancewithPhoto";
	private final String METHOD_NAME = "MarkGpsAttendancewithPhoto";
	private Button UploadPic;
	private ImageView Emp_pic;
	private TextView loginas;
	/**
	 * SOAP call for uploading the profile picture
	 */
	public String URL_PIC = "";
	private final String NAMESPACE_PIC = "http://tempuri.org/";
	private final String SOAP_ACTION_PIC = "http://tempuri.org/UpdateEmpPhoto";
	private final String METHOD_NAME_PIC = "UpdateEmpPhoto";
	private Uri fileUri;
	/**
	 * Emp Pic service
	 */
	public String URL_EMP_PIC = "";
	private final String NAMESPACE_EMP_PIC = "http://tempuri.org/";
	private final String SOAP_ACTION_EMP_PIC = "http://tempuri.org/GetEmpPhoto";
	private final String METHOD_NAME_EMP_PIC =  "GetEmpPhoto";
	private EmpPicAsync mEmpPicAsync;
	public String photoFileName = "photo.jpg";
	public final String APP_TAG = "AcmeApp";
	private File outPutFile = null;
	/**
	 * A fixed endpoint, unlike the three URLs above, which onCreate builds from PREF_USER_IP.
	 */
	String DAILY_URL = "http://www.dailyservice.example/android.asmx?op=DailyPresent";
	String DAILY_SOAP_ACTION = "http://tempuri.org/DailyPresent";
	String DAILY_METHOD_NAME = "DailyPresent";
	private String DAILY_NAMESPACE = "http://tempuri.org/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fullscreen flag hides the status bar; it and the feature request below must come
		// before setContentView.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature throws once content has been set, so it has to stay above
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_board);
		mContext = this;
		// context is the application context, while mContext is the activity itself; the dialogs
		// built later use mContext because an AlertDialog needs an activity window.
		context = getApplicationContext();
		activity = this;
		mArrayList = new ArrayList<>();
		lvReport = (ListView) findViewById(R.id.lv_report);
		outPutFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
		URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")+ "/android.asmx?op=MarkGpsAttendancewithPhoto";
		URL_PIC = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,"") + "/android.asmx?op=UpdateEmpPhoto";
		URL_EMP_PIC = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,"") + "/android.asmx?op=GetEmpPhoto";

		// On API 23 and later the permission check, and possibly its dialog, runs before the views
		// are bound.
		checkOSVersion();
		getViewID();
		// Any failure while scheduling the alarm is only printed, so the dashboard still opens.
		try {
			startAlarmManager();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHandler = new Handler();
		// Refresh the tracking button state every 10 seconds while the board is alive
		mHandler.postDelayed(new Runnable() {
			public void run() {
				// Same preferences file that onResume and logout use, so a tracking change made on
				// another screen shows here within 10 seconds.
				SharedPreferences settings = mContext.getSharedPreferences(
						"com.RealtimeBiometrics.rss.GpsLocTracker.prefs", Context.MODE_PRIVATE);
				GpscurrentlyTracking = settings.getBoolean("currentlyTracking", false);

				setTrackingButtonState();
				Log.i("Handler ", "Started");
				mHandler.postDelayed(this, 10000);
			}
		}, 10000);
		// Only the photo load waits for a connection; the attendance task below starts either way.
		if (CommonMethod.isOnline(mContext)) {
			SetEmpPic();
		} else {
			Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
		}

		DailyAttendenceAsync myWebFetch = new DailyAttendenceAsync();
		myWebFetch.execute("");
		forceUpdate();
	}

	public void forceUpdate(){
		// Reads this package's versionName and hands it with this activity to ForceUpdateAsync.
		PackageManager packageManager = this.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String currentVersion = packageInfo.versionName;
		new ForceUpdateAsync(currentVersion,this).execute();
	}

	// ************ Set track button state start ******************
	private void setTrackingButtonState() {
		// The button is looked up again on every call. While tracking it gets the gps_on
		// background and a blink; otherwise its animation is cleared and it gets gps_off. If
		// setting a drawable fails, a plain gps_on or gps_off colour is used.
		BtnBlink = (Button) findViewById(R.id.Btn_bblink);
		try{
		if (GpscurrentlyTracking) {
			BtnBlink.setVisibility(View.VISIBLE);
			try {
				// setBackground exists only from API 16, so older releases use
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					BtnBlink.setBackgroundDrawable(getResources().getDrawable(R.drawable.gps_on));
				} else
					BtnBlink.setBackground(getResources().getDrawable(R.drawable.gps_on));
				AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
				alphaAnimation.setDuration(500);
				alphaAnimation.setInterpolator(new LinearInterpolator());
				alphaAnimation.setRepeatCount(Animation.INFINITE);
				// REVERSE with INFINITE fades from opaque to clear in 500 ms and back in 500 ms,
				// so one full blink takes 1 second.
				alphaAnimation.setRepeatMode(Animation.REVERSE);
				BtnBlink.startAnimation(alphaAnimation);
			} catch (Exception ex) {
				ex.printStackTrace();
				BtnBlink.setBackgroundColor(getResources().getColor(R.color.gps_on));

			}
		} else {
			try {
				BtnBlink.clearAnimation();
				BtnBlink.setVisibility(View.VISIBLE);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					BtnBlink.setBackgroundDrawable(getResources().getDrawable(R.drawable.gps_off));
				} else
					BtnBlink.setBackground(getResources().getDrawable(R.drawable.gps_off));
			} catch (Exception ex) {
				ex.printStackTrace();
				BtnBlink.setBackgroundColor(getResources().getColor(R.color.gps_off));
			}
		}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	// ************ Set track button state end

	// ************ Alarm manager that starts the GPS status alarm receiver
	private void startAlarmManager() {
		// Schedules GpsStatusAlarmReceiver broadcasts with ELAPSED_REALTIME_WAKEUP. The first one
		// fires at once and later ones every 20000 ms, waking the device if needed. Request code 0
		// and flags 0 must stay equal to those in cancelAlarmManager, or logout will not cancel
		// this alarm.
		Log.d("My TAG", "startAlarmManager111");
		Context context = getBaseContext();
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		gpsTrackerIntent = new Intent(context, GpsStatusAlarmReceiver.class);
		pendingIntent = PendingIntent.getBroadcast(context, 0, gpsTrackerIntent, 0);

		// Repeats every intervalInMinutes * 20 seconds.
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(),intervalInMinutes * 20 * 1000, pendingIntent);

	}

	@Override
	protected void onDestroy() {
		// Removes the pending poll runnable; without this it would keep running against a
		// destroyed activity every 10 seconds.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		Log.d("My Tag", "onResume");
		super.onResume();
		// If write storage is not granted, it asks for it with code 34 and skips the button
		// refresh until the next resume. Otherwise it reloads the tracking flag and restyles the
		// button.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					REQUEST_PERMISSION_REQ_CODE);
		} else {
			SharedPreferences settings = getSharedPreferences(
					"com.RealtimeBiometrics.rss.GpsLocTracker.prefs", Context.MODE_PRIVATE);
			GpscurrentlyTracking = settings.getBoolean("currentlyTracking", false);
			setTrackingButtonState();
		}
	}

	/**
	 * Binds the dashboard views, shows the stored display name and registers this activity as the
	 * click listener for all nine clickable views.
	 */
	private void getViewID() {
		llReport = (LinearLayout) findViewById(R.id.fl_report);
		llLeave = (LinearLayout) findViewById(R.id.fl_leave);
		llAttendence = (LinearLayout) findViewById(R.id.fl_punch);
		llLogout = (LinearLayout) findViewById(R.id.fl_logout);
		setting = (ImageView) findViewById(R.id.iv_profile);
		loginas = (TextView) findViewById(R.id.tv_username);
		BtnBlink = (Button) findViewById(R.id.Btn_bblink);
		BtnCrm = (Button) findViewById(R.id.btnnn);
		String prefsData = CommonMethod.getPrefsData(mContext, Constants.PREF_DIsplayname, "");
		loginas.setText(prefsData);
		// If setAllCaps fails, the name still shows, just in its stored case.
		try{
			loginas.setAllCaps(true);
		}
		catch (Exception ex){
			//ignore
		}

		UploadPic = (Button) findViewById(R.id.uplaodPic);
		Emp_pic = (ImageView) findViewById(R.id.emp_pic);
		llReport.setOnClickListener(this);
		llLeave.setOnClickListener(this);
		llAttendence.setOnClickListener(this);
		llLogout.setOnClickListener(this);
		setting.setOnClickListener(this);
		UploadPic.setOnClickListener(this);
		Emp_pic.setOnClickListener(this);
		BtnBlink.setOnClickListener(this);
		BtnCrm.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Each case starts one screen or action. The network checks come before navigation, so
		// offline taps only show a toast.
		switch (view.getId()) {

			case R.id.fl_report:
				Intent reportIntent = new Intent(this, AdminReportActivity.class);
				// CLEAR_TOP reuses an existing instance of the target in this task and drops
				// anything above it, instead of stacking a duplicate.
				reportIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(reportIntent);
				break;

			case R.id.fl_leave:
				if (CommonMethod.isOnline(mContext)) {
					Intent leaveIntent = new Intent(this, UserLeaveActivity.class);
					leaveIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(leaveIntent);
				} else {
					Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
				}
				break;

			case R.id.fl_punch:
				// On API 23 and later the tile needs isPermissiongranted and a connection; without
				// permission it runs permissionChecker and opens nothing on this tap. Older
				// releases open MarkAttendance with no connection check.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (isPermissiongranted) {
						if (CommonMethod.isOnline(mContext)) {
							Intent punchIntent = new Intent(this, MarkAttendance.class);
							punchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(punchIntent);
							isPermissiongranted = false;
						} else {
							Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
						}
					} else {
						permissionChecker();
					}

				} else {
					Intent punchIntent = new Intent(this, MarkAttendance.class);
					punchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(punchIntent);
				}
				break;

			case R.id.fl_logout:
				// Logout cancels both alarms, clears the tracking flag and session id, and blanks
				// the four credential preferences. It then starts the login screen and kills the
				// process. commit writes synchronously, so the cleared values are on disk before
				// the process ends.
				SharedPreferences settings = getSharedPreferences("com.RealtimeBiometrics.rss.GpsLocTracker.prefs", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				cancelAlarmManager();
				editor.putBoolean("currentlyTracking", false);
				editor.putString("sessionID", "");
				editor.commit();
				CommonMethod.setPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
				CommonMethod.setPrefsData(mContext, Constants.PREF_USER_NAME, "");
				CommonMethod.setPrefsData(mContext, Constants.PREF_PASSWORD, "");
				CommonMethod.setPrefsData(mContext, Constants.PREF_USER_TYPE, "");
				startActivity(new Intent(mContext, LoginActivity.class));
				android.os.Process.killProcess(android.os.Process.myPid());
				finish();
				break;

			case R.id.iv_profile:
				// The popup is anchored to the profile image. Its three items open the tracker,
				// password change and support screens, and any other item is still reported as
				// handled.
				PopupMenu popup = new PopupMenu(UserBoardActivity.this, setting);
				popup.getMenuInflater().inflate(R.menu.main1, popup.getMenu());
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem item) {
						switch (item.getItemId()) {
							case R.id.item1:
								Intent i = new Intent(UserBoardActivity.this, GpsTrackerActivity.class);
								startActivity(i);
								return true;
							case R.id.item2:
								Intent a = new Intent(UserBoardActivity.this, Change_passwordActivity.class);
								startActivity(a);
								return true;
							case R.id.item3:
								Intent c = new Intent(mContext, SupportActivity.class);
								startActivity(c);

								return true;
						}
						return true;
					}
				});
				popup.show();
				break;

			case R.id.uplaodPic:
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
					// The upload tap also sets isPermissiongranted on API 23 and later without
					// checking, so a later attendance tap goes straight to MarkAttendance.
					isPermissiongranted = true;
					if (CommonMethod.isOnline(mContext)) {
						selectImage();
					}else {
						Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
					}

				}else{
					if (CommonMethod.isOnline(mContext)) {
						selectImage();
					}else {
						Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
					}
				}
				break;

			// Tapping the photo itself behaves exactly like the upload button.
			case R.id.emp_pic:
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
					isPermissiongranted = true;
					if (CommonMethod.isOnline(mContext)) {
						selectImage();
					}else {
						Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
					}

				}else{
					if (CommonMethod.isOnline(mContext)) {
						selectImage();
					}else {
						Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
					}
				}
				break;
			case R.id.Btn_bblink:
				// The blinking status button opens the tracker screen whatever the current
				// tracking state.
				Intent ins = new Intent(mContext, GpsTrackerActivity.class);
				ins.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(ins);
				break;
			case R.id.btnnn:
				Intent ins1 = new Intent(mContext, CrmActivity.class);
				ins1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(ins1);
				break;
			default:
				break;
		}
	}

	// ********************* GPS tracking notification start ********************************************************
	public void trackNotification() {
		// Using the current time as the request code gives each notification its own
		// PendingIntent. Notification id 0 makes each new one replace the last, and auto-cancel
		// removes it once tapped.
		try {
			Intent newIntent = new Intent(mContext, GpsTrackerActivity.class);
			PendingIntent localPendingIntent = PendingIntent.getActivity(mContext, (int) System.currentTimeMillis(),
					newIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			Notification.Builder builder = new Notification.Builder(mContext)
					.setContentTitle("Acme Attendance GPS Alert !").setContentText("Message: GPS Tracking is set " + Statusmsg)
					.setContentIntent(localPendingIntent).setSmallIcon(R.drawable.icon_36)
					.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon_36));

			Notification notification;
			// Notification.Builder.build exists from API 16; older releases use getNotification.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				notification = builder.build();
			} else {
				notification = builder.getNotification();
			}
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notificationManager.notify(0, notification);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// ********* GPS tracking notification end *******************************************************************
	// ================ PERMISSION ====================================

	private void checkOSVersion() {
		// Runtime permissions exist only from API 23, so older releases skip the check and rely on
		// install-time grants.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			permissionChecker();
		}
	}

	private void permissionChecker() {
		// listPermissionsreg collects every ungranted permission. listPermissionsNeeded collects
		// labels only for those where addPermission returned false. For example, with CAMERA
		// ungranted but rationale true and READ_PHONE_STATE ungranted without rationale, reg holds
		// both and needed holds only "Read Phone Media".
		List<String> listPermissionsNeeded = new ArrayList<>();
		List<String> listPermissionsreg = new ArrayList<>();

		if (!addPermission(listPermissionsreg, Manifest.permission.ACCESS_FINE_LOCATION)) {
			listPermissionsNeeded.add("GPS Location");
		}
		if (!addPermission(listPermissionsreg, Manifest.permission.ACCESS_COARSE_LOCATION)) {
			listPermissionsNeeded.add("Network Location");
		}
		if (!addPermission(listPermissionsreg, Manifest.permission.CAMERA)) {
			listPermissionsNeeded.add("Camera");
		}
		if (!addPermission(listPermissionsreg, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			listPermissionsNeeded.add("Write Storage Media");
		}
		if (!addPermission(listPermissionsreg, Manifest.permission.READ_EXTERNAL_STORAGE)) {
			listPermissionsNeeded.add("Read Storage Media");
		}
		if (!addPermission(listPermissionsreg, Manifest.permission.READ_PHONE_STATE)) {
			listPermissionsNeeded.add("Read Phone Media");
		}

		if (listPermissionsreg.size() > 0) {
			if (listPermissionsNeeded.size() > 0) {
				// Joins the labels with commas: ["Camera", "Read Phone Media"] becomes "You need
				// to grant access to Camera, Read Phone Media".
				String message = "You need to grant access to " + listPermissionsNeeded.get(0);
				for (int i = 1; i < listPermissionsNeeded.size(); i++)
					message = message + ", " + listPermissionsNeeded.get(i);
				showMessageOKCancel(message, new DialogInterface.OnClickListener() {
					@RequiresApi(api = Build.VERSION_CODES.M)
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The request goes out only if the user presses OK, and it covers every
						// ungranted permission, not just the labelled ones.
						requestPermissions(listPermissionsreg.toArray(new String[listPermissionsreg.size()]),
								REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
					}
				});
				return;
			}
			// Runs when permissions are missing but all still have a rationale, so the system
			// dialog is shown without the explanation first.
			requestPermissions(listPermissionsreg.toArray(new String[listPermissionsreg.size()]),
					REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
			return;
		} else {
			// Reached only when all six are already granted.
			isPermissiongranted = true;
		}
	}

	private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
		// Cancel has no listener, so it just closes the dialog; nothing is requested and
		// isPermissiongranted stays as it was.
		new AlertDialog.Builder(mContext).setMessage(message).setPositiveButton("OK", okListener)
				.setNegativeButton("Cancel", null).create().show();
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	private boolean addPermission(List<String> permissionsList, String permission) {
		// Adds every ungranted permission to the list. It returns false only when the permission
		// is ungranted and no rationale is due, and true when granted or when a rationale should
		// be shown.
		if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
			permissionsList.add(permission);
			if (!shouldShowRequestPermissionRationale(permission))
				return false;
		}
		return true;
	}

	@Override
	@RequiresApi(api = Build.VERSION_CODES.M)
	public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
		// Code 34 looks only at the first result, since onResume asks for one permission.
		switch (requestCode) {
			case REQUEST_PERMISSION_REQ_CODE:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(this, "Permission granted.", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "Permission denied.", Toast.LENGTH_SHORT).show();
				}
				break;

			case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
				// Every entry starts as granted, so permissions left out of this request because
				// they were already granted still pass. Actual results then overwrite them. For
				// example, a request for CAMERA alone that is denied sets CAMERA to -1, and the
				// denial toast shows. Empty results, as from a cancelled dialog, also fall through
				// to denial.
				Map<String, Integer> perms = new HashMap<>();
				perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
				// Fill with results
				for (int i = 0; i < permissions.length; i++)
					perms.put(permissions[i], grantResults[i]);
				// Check all required permissions
				if (grantResults.length > 0 && perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
						&& perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
						&& perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
						&& perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
						&& perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
						&& perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
					// All Permissions Granted
					Toast.makeText(UserBoardActivity.this, "All Required Permissions Granted", Toast.LENGTH_SHORT)
							.show();
					isPermissiongranted = true;
				} else {
					// Permission Denied
					Toast.makeText(mContext, "Some Permission is Denied.", Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				// Other request codes go to the default handling.
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	// =============== PERMISSION =======================
	private void selectImage() {
		// Offers camera, gallery or cancel. The chosen option is matched by its label text, so any
		// label changed in options must be changed in the comparisons below too.
		final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("Upload Photo!");
		builder.setItems(options, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {
				try {
					if (options[item].equals("Take Photo")) {
						// No EXTRA_OUTPUT is given, so the camera app returns only a small
						// thumbnail in the "data" extra, which onActivityResult reads. The three
						// extras are only hints to whichever camera app handles the intent.
						Intent intentd = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intentd.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
						intentd.putExtra("android.intent.extras.FLASH_MODE_ON", 1);
						intentd.putExtra("android.intent.extras.QUALITY_HIGH", 1);

						startActivityForResult(intentd, CAMERA_REQUEST_UPLOAD);
					} else if (options[item].equals("Choose from Gallery")) {
						// Picks from MediaStore's external images; the result Uri is resolved to a
						// file path in onActivityResult.
						Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(i, CAMERA_REQUEST_GALLERY);
					} else if (options[item].equals("Cancel")) {
						dialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		builder.show();
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {

		// Marks attendance in one call on the UI thread. It reads a GPS fix, a geocoded address,
		// stored credentials, a device id and the current time into a MarkGpsAttendancewithPhoto
		// request, then shows the coordinates and part of the reply in a toast.
		if (requestCode == CAMERA_REQUEST) {
			if (resultCode == Activity.RESULT_OK) {

				selectedImage = data.getData();
				noCropPhoto = (Bitmap) data.getExtras().get("data");
				// The thumbnail is rescaled to 60 wide by 70 high.
				noCropPhoto = Bitmap.createScaledBitmap(noCropPhoto, 60, 70, true);
				String imagebase64 = encodeTobase64(photo);
				// If no location is available, it shows the settings prompt and makes no request.
				gps = new GPSTracker(UserBoardActivity.this);
				if (gps.canGetLocation()) {
					latitude = gps.getLatitude(); // returns latitude
					longitude = gps.getLongitude(); // returns longitude
					Address1 = getAddress(mContext, latitude, longitude);
					try {
						// Sets a permit-all policy on the UI thread so the network call below does
						// not raise NetworkOnMainThreadException.
						enableStrictMode();
						String loginname = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
						String username = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
						String pwd = CommonMethod.getPrefsData(mContext, Constants.PREF_PASSWORD, "");
						// Stays "N/A" when getDeviceId throws, for example without
						// READ_PHONE_STATE.
						String imei = "N/A";
						try {
							TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
							imei = telephonyManager.getDeviceId();
						} catch (Exception ex) {
							// keep "N/A" when the device id is unavailable
						}
						String lan = Double.toString(latitude);
						String log = Double.toString(longitude);
						String temp1 = Address1;
						// The property names are the service's parameter names and go out in the
						// order added.
						SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
						PropertyInfo prop1 = new PropertyInfo();
						prop1.setName("loginname");
						prop1.setValue(loginname);
						prop1.setType(String.class);
						request.addProperty(prop1);
						PropertyInfo prop2 = new PropertyInfo();
						prop2.setName("username");
						prop2.setValue(username);
						prop2.setType(String.class);
						request.addProperty(prop2);
						PropertyInfo prop3 = new PropertyInfo();
						prop3.setName("pwd");
						prop3.setValue(pwd);
						prop3.setType(String.class);
						request.addProperty(prop3);
						PropertyInfo prop4 = new PropertyInfo();
						prop4.setName("lan");
						prop4.setValue(lan);
						prop4.setType(String.class);
						request.addProperty(prop4);

						PropertyInfo prop5 = new PropertyInfo();
						prop5.setName("log");
						prop5.setValue(log);
						prop5.setType(String.class);
						request.addProperty(prop5);

						PropertyInfo prop6 = new PropertyInfo();
						prop6.setName("Photo");
						prop6.setValue(imagebase64);
						prop6.setType(String.class);
						request.addProperty(prop6);
						PropertyInfo deviceId = new PropertyInfo();
						deviceId.setName("Imei");
						deviceId.setValue(imei);
						deviceId.setType(String.class);
						request.addProperty(deviceId);

						PropertyInfo temp12 = new PropertyInfo();
						temp12.setName("temp1");
						temp12.setValue(temp1);
						temp12.setType(String.class);
						request.addProperty(temp12);
						// Local time with month first; DailyAttendenceAsync sends its Date1 with
						// day first.
						String date = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.getDefault()).format(System.currentTimeMillis());
						PropertyInfo temp13 = new PropertyInfo();
						temp13.setName("temp2");
						temp13.setValue(date);
						temp13.setType(String.class);
						request.addProperty(temp13);
						SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
						// dotNet makes ksoap2 encode parameters in the form an ASP.NET .asmx
						// service expects.
						envelope.dotNet = true;
						envelope.setOutputSoapObject(request);

						HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
						androidHttpTransport.debug = true;
						androidHttpTransport.call(SOAP_ACTION, envelope);
						System.out.println("Soap Request : \t" + METHOD_NAME);
						response = (SoapObject) envelope.getResponse();
						System.out.println("string" + response.getProperty(0).toString());
						// results keeps the string form of the whole response object, not one
						// property.
						results = response.toString();

					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// Drops the first 15 and the last 2 characters of that string; a
						// 40-character string keeps indexes 15 to 37. A null or shorter string
						// throws, which shows the connection toast instead.
						String name = results.substring(15, results.length() - 2);
						Toast.makeText(
								getApplicationContext(),
								"Your Location is: \nLat = " + latitude + "\nLong = " + longitude + "\nArea is : " + name,
								Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
					}
				} else {
					// can't get location: GPS or Network is not enabled,
					// ask user to enable GPS/network in settings
					gps.showSettingsAlert();
				}

			} else if (resultCode == Activity.RESULT_CANCELED) {
				Toast.makeText(getApplicationContext(), "User cancelled image capture", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
			}

		}

		// The camera thumbnail is scaled to 200x200 and kept in noCropPhoto as the fallback
		// upload, then the captured Uri goes to the crop step.
		if (requestCode == CAMERA_REQUEST_UPLOAD) {
			if (resultCode == Activity.RESULT_OK) {

				selectedImage = data.getData();
				noCropPhoto = (Bitmap) data.getExtras().get("data");
				noCropPhoto = Bitmap.createScaledBitmap(noCropPhoto, 200, 200, true);
				performCrop();
			} else if (resultCode == Activity.RESULT_CANCELED) {
				Toast.makeText(getApplicationContext(), "User cancelled image capture", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
			}
		}
		// Looks up the DATA column for the picked Uri to get a file path, decodes and scales it to
		// 200x200, then starts the crop. Any failure on the way shows the upload-failed toast.
		if (requestCode == CAMERA_REQUEST_GALLERY) {
			if (resultCode == Activity.RESULT_OK) {
				try {
					selectedImage = data.getData();
					String[] filePath = { MediaStore.Images.Media.DATA };
					Cursor c = this.getContentResolver().query(selectedImage, filePath,null, null, null);
					c.moveToFirst();
					int columnIndex = c.getColumnIndex(filePath[0]);
					String picturePath = c.getString(columnIndex);
					c.close();
					photo = BitmapFactory.decodeFile(picturePath);
					photo = Bitmap.createScaledBitmap(photo,200,200,true);
					Log.w("path  gallery.", "" + picturePath);
					performCrop();
				}catch (Exception ex){
					Toast.makeText(this, "Failed to Upload Photo. Please Try Again.", Toast.LENGTH_SHORT).show();
					ex.printStackTrace();
				}
			}
		} else if (requestCode == CROPING_CODE && resultCode == Activity.RESULT_OK) {
			try {
				Bundle extras = data.getExtras();
				photo = (Bitmap) extras.get("data");
				UpdateProfilePIC();
			} catch (NullPointerException e) {
				e.printStackTrace();
				Toast.makeText(mContext, "Cropping not support on this device Upload pic from Gallery", Toast.LENGTH_SHORT)
						.show();
				UpdateProfileWithoutCropping();
			}
		}
	}

	private void UpdateProfilePIC() {
		// the upload runs off the UI thread; its answer is shown on it
		new AsyncTask<String, String, String>() {
			// Encodes photo, then calls UpdateEmpPhoto with the login name and the stored user
			// name as EmpCode. It returns the first response property, or null after any failure,
			// including a null photo.
			@Override
			protected String doInBackground(String... params) {
				try {

					String imagebase64 = encodeTobase64(photo);
					enableStrictMode();
					String loginname = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
					String username = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
					SoapObject request = new SoapObject(NAMESPACE_PIC, METHOD_NAME_PIC);
					PropertyInfo prop1 = new PropertyInfo();
					prop1.setName("loginname");
					prop1.setValue(loginname);
					prop1.setType(String.class);
					request.addProperty(prop1);

					PropertyInfo prop2 = new PropertyInfo();
					prop2.setName("EmpCode");
					prop2.setValue(username);
					prop2.setType(String.class);
					request.addProperty(prop2);

					PropertyInfo prop3 = new PropertyInfo();
					prop3.setName("Photo");
					prop3.setValue(imagebase64);
					prop3.setType(String.class);
					request.addProperty(prop3);

					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					envelope.dotNet = true;
					envelope.setOutputSoapObject(request);
					HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_PIC);
					androidHttpTransport.debug = true;
					androidHttpTransport.call(SOAP_ACTION_PIC, envelope);
					response = (SoapObject) envelope.getResponse();
					System.out.println("string OUPTPUT pic" + response.getProperty(0).toString());
					results = response.getProperty(0).toString();

				} catch (Exception e) {
					e.printStackTrace();
					results = null;
				}
				return results;
			}

			@Override
			protected void onPostExecute(String results) {
				// On success it shows the server's text and reloads the picture through SetEmpPic,
				// so the view shows what the server now stores.
				if (results == null) {
					Toast.makeText(mContext, "Failed to Upload Photo. Please Try Again.", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					Toast.makeText(getApplicationContext(), results, Toast.LENGTH_LONG).show();
					SetEmpPic();

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
				}
			}
		}.execute("");
	}

	private void UpdateProfileWithoutCropping() {
		// the upload runs off the UI thread; its answer is shown on it
		new AsyncTask<String, String, String>() {
			// Same request as UpdateProfilePIC, but it encodes noCropPhoto, the camera thumbnail,
			// for the paths where cropping could not run.
			@Override
			protected String doInBackground(String... params) {
				try {
					String imagebase64 = encodeTobase64(noCropPhoto);
					enableStrictMode();
					String loginname = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
					String username = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
					SoapObject request = new SoapObject(NAMESPACE_PIC, METHOD_NAME_PIC);
					PropertyInfo prop1 = new PropertyInfo();
					prop1.setName("loginname");
					prop1.setValue(loginname);
					prop1.setType(String.class);
					request.addProperty(prop1);

					PropertyInfo prop2 = new PropertyInfo();
					prop2.setName("EmpCode");
					prop2.setValue(username);
					prop2.setType(String.class);
					request.addProperty(prop2);

					PropertyInfo prop3 = new PropertyInfo();
					prop3.setName("Photo");
					prop3.setValue(imagebase64);
					prop3.setType(String.class);
					request.addProperty(prop3);

					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					envelope.dotNet = true;
					envelope.setOutputSoapObject(request);
					HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_PIC);
					androidHttpTransport.debug = true;
					androidHttpTransport.call(SOAP_ACTION_PIC, envelope);
					response = (SoapObject) envelope.getResponse();
					System.out.println("string OUPTPUT pic" + response.getProperty(0).toString());
					results = response.getProperty(0).toString();

				} catch (Exception e) {
					e.printStackTrace();
					results = null;
				}
				return results;
			}

			@Override
			protected void onPostExecute(String results) {
				if (results == null) {
					Toast.makeText(mContext, "Failed to Upload Photo. Please Try Again.", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					Toast.makeText(getApplicationContext(), results, Toast.LENGTH_LONG).show();
					SetEmpPic();

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
				}
			}
		}.execute("");
	}

	private void cancelAlarmManager() {
		// Cancels both the tracker alarm and the status alarm. A PendingIntent matches by
		// component and request code, so these new ones cancel any alarm set with an equal one.
		Log.d("My Tag", "cancelAlarmManager");
		Context context = getBaseContext();

		Intent gpsTrackerIntent = new Intent(context, GpsTrackerAlarmReceiver.class);
		PendingIntent pendingIntent = PendingIntent
				.getBroadcast(context, 0, gpsTrackerIntent, 0);
		Intent gpsTrackerIntent1 = new Intent(context, GpsStatusAlarmReceiver.class);
		PendingIntent pendingIntent1 = PendingIntent
				.getBroadcast(context, 0, gpsTrackerIntent1, 0);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
		alarmManager.cancel(pendingIntent1);
	}

	// ******************** SET EMP PIC START * ***********************************************

	public void SetEmpPic() {
		// A new task is made per call because an AsyncTask instance can run only once.
		mEmpPicAsync = new EmpPicAsync();
		mEmpPicAsync.execute("");
	}

	// ********************* ASYNC EMP SET PIC *********************************************
	@SuppressLint("InlinedApi")
	class EmpPicAsync extends AsyncTask<String, String, String> {

		/**
		 * Shows a non-cancelable progress dialog in the shared pDialog field; onPostExecute
		 * dismisses it.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(UserBoardActivity.this, ProgressDialog.THEME_HOLO_LIGHT);

			pDialog.setMessage("Please Wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);

			pDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			// Calls GetEmpPhoto with the login name and the user name, whose parameter is spelled
			// Empcode here but EmpCode in the upload. On failure resultsPic keeps its earlier
			// value, which is null the first time.
			try {
				enableStrictMode();
				String loginname = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
				String username = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");


				SoapObject request = new SoapObject(NAMESPACE_EMP_PIC, METHOD_NAME_EMP_PIC);
				PropertyInfo prop1 = new PropertyInfo();
				prop1.setName("loginname");
				prop1.setValue(loginname);
				prop1.setType(String.class);
				request.addProperty(prop1);
				PropertyInfo prop2 = new PropertyInfo();
				prop2.setName("Empcode");
				prop2.setValue(username);
				prop2.setType(String.class);
				request.addProperty(prop2);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_EMP_PIC);
				androidHttpTransport.debug = true;
				androidHttpTransport.call(SOAP_ACTION_EMP_PIC, envelope);
				System.out.println("Soap Request : \t" + request);
				response = (SoapObject) envelope.getResponse();
				resultsPic = response.getProperty(0).toString();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultsPic;

		}

		/**
		 * Decodes the resultsPic field. A null or malformed base64 string throws and shows "No
		 * Profile Photo.". Bytes that are not an image decode to null, which clears the view
		 * without a toast.
		 */
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			try {
				Bitmap bitmap = decodeBase64(resultsPic);
				Emp_pic.setImageBitmap(bitmap);
			} catch (Exception ex) {
				ex.printStackTrace();
				Toast.makeText(mContext, "No Profile Photo.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// ********************** Decode Base64Image ****************************************
	public static Bitmap decodeBase64(String input) {
		// DEFAULT accepts the line-wrapped output of encodeTobase64; decodeByteArray returns null
		// when the bytes are not a supported image.
		byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
	}

	// ************** Get address for lat/long via Geocoder start ******************************
	public String getAddress(Context ctx, double latitude, double longitude) {
		StringBuilder result = new StringBuilder();
		try {
			Geocoder geocoder = new Geocoder(ctx, Locale.getDefault());
			List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
			if (addresses.size() > 0) {
				Address address = addresses.get(0);
				String locality = address.getAddressLine(0);
				String Line1 = address.getAddressLine(1);
				String Line2 = address.getAddressLine(2);
				String country = address.getCountryName();

				result.append(locality + " ");
				result.append(Line1 + " ");
				result.append(Line2 + " ");
				result.append(country + " ");
				Log.d("rrrrraaaaaaa", result.toString());
			}
		} catch (IOException e) {
			Log.e("tag", e.getMessage());
		}

		return result.toString();
	}

	// ************** Get address for lat/long via Geocoder end
	public void enableStrictMode() {
		// Replaces only the calling thread's policy: a task's worker thread, or the UI thread in
		// the CAMERA_REQUEST branch.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

		StrictMode.setThreadPolicy(policy);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();

	}

	// **************** Encode base 64 Image Start***************

	/**
	 * @param image
	 * @return base64 encoded image
	 */
	@SuppressLint("InlinedApi")
	public String encodeTobase64(Bitmap image) {
		// Quality 100 keeps the most detail and makes the largest payload. DEFAULT adds a line
		// break every 76 characters and padding, and the decoders here accept that.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		b = baos.toByteArray();

		String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);

		return imageEncoded;
	}

	// **************** Encode base 64 Image End***************

	private void performCrop() {
		// take care of exceptions
		try {
			// call the standard crop action intent (the user device may not
			// support it)
			Intent cropIntent = new Intent("com.android.camera.action.CROP");
			// indicate image type and Uri
			cropIntent.setDataAndType(selectedImage, "image/*");
			// set crop properties
			cropIntent.putExtra("crop", "true");
			// indicate aspect of desired crop
			cropIntent.putExtra("aspectX", 1);
			// Asks for a square crop with 512x512 output. The crop activity reads selectedImage,
			// not the 200x200 bitmaps kept earlier.
			cropIntent.putExtra("aspectY", 1);
			// indicate output X and Y
			cropIntent.putExtra("outputX", 512);
			cropIntent.putExtra("outputY", 512);
			// retrieve data on return
			cropIntent.putExtra("return-data", true);
			// start the activity - we handle returning in onActivityResult
			startActivityForResult(cropIntent, CROPING_CODE);
		}
		// respond to users whose devices do not support the crop action
		catch (ActivityNotFoundException anfe) {
			// display an error message
			String errorMessage = "This device doesn't support the crop action!";
			// Shown just before the uncropped fallback upload of noCropPhoto.
			Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
			toast.show();
			// IF not supported then sent uncrop image
			UpdateProfileWithoutCropping();
		}
	}

	/* Helper methods for XML PARSING */
	public static String getCharacterDataFromElement(Element e) {
		// Returns the value of the first direct text child and skips element children. CDATA
		// sections have their own node type, so they are skipped too. A null element or one with
		// no text child gives "", so for example <In1>09:15</In1> gives "09:15".
		if (e != null && e.hasChildNodes()) {
			Node child = e.getFirstChild();
			while (child != null) {
				if (child.getNodeType() == Node.TEXT_NODE) {
					return child.getNodeValue();
				}
				child = child.getNextSibling();
			}
		}
		return "";
	}

	// ==========Daily Attendence ================================================
	class DailyAttendenceAsync extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// Sends the login name, user name and today's date to DailyPresent and returns the
			// reply as a string. dailyDate is read only for the log.
			try {
				enableStrictMode();
				String loginname = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
				String username = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
				String dailyDate = CommonMethod.getPrefsData(mContext, "date_Daily", "");
				Log.i(getClass().getName(), "daily  name ASDFGHJKL= " + dailyDate);

				SoapObject request = new SoapObject(DAILY_NAMESPACE, DAILY_METHOD_NAME);
				PropertyInfo prop1 = new PropertyInfo();
				prop1.setName("loginname");
				prop1.setValue(loginname);
				prop1.setType(String.class);
				request.addProperty(prop1);
				Log.i(getClass().getName(), "Login name ASDFGHJKL= " + loginname);
				PropertyInfo prop2 = new PropertyInfo();
				prop2.setName("username");
				prop2.setValue(username);
				prop2.setType(String.class);
				request.addProperty(prop2);
				Log.i(getClass().getName(), "user name ASDFGHJKL = " + username);
				PropertyInfo prop3 = new PropertyInfo();
				prop3.setName("Date1");
				prop3.setValue(getDateTime());
				prop3.setType(String.class);
				request.addProperty(prop3);
				Log.i(getClass().getName(), "Date today ASDFGHJKL= " + getDateTime());
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				Log.i(getClass().getName(), "REQUEST IS  ASDFGHJKL= " + request);
				Log.i(getClass().getName(), "DAILY URL  IS ASDFGHJKL = " + DAILY_URL);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(DAILY_URL);
				// A failed call is only logged, and results keeps its earlier value, which is null
				// if nothing has set it.
				try {
					androidHttpTransport.call(DAILY_SOAP_ACTION, envelope);

					SoapPrimitive sa = (SoapPrimitive) envelope.getResponse();
					results = sa.toString();

				} catch (Exception e) {
					e.printStackTrace();

					Log.i(getClass().getName(), "EXCEPTION  IS  ASDFGHJKL= " + e.toString());
				}

			} catch (Exception e) {
				e.printStackTrace();
				Log.i(getClass().getName(), "EXCEPTION  ff IS  ASDFGHJKL= " + e.toString());
			}

			return results;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			System.out.println("RESULsdfsdfsdfTS..... " + result);

			// Parses the reply as XML and collects its "alex" elements; a parse failure returns
			// without touching the list.
			if (result != null) {
				try {
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					DocumentBuilder documentBuilder = factory.newDocumentBuilder();

					InputSource inputSource = new InputSource();
					inputSource.setCharacterStream(new StringReader(result));

					Document doc = documentBuilder.parse(inputSource);
					nodes = doc.getElementsByTagName("alex");
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
					return;
				} catch (SAXException e) {
					e.printStackTrace();
					return;
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}

				// No elements means no record for today, so one row is added with status "A" and
				// its other fields unset.
				if (nodes.getLength() == 0) {
					// No record for today: show the employee as absent
					try {
						ReportPojo mReportPojo = new ReportPojo();
						mReportPojo.setStatus("A");

						mArrayList.add(mReportPojo);
						mlAdapter = new ListAdapter(mContext, R.layout.list_view_current_status, mArrayList);
						lvReport.setAdapter(mlAdapter);
					} catch (Exception ex) {
						ex.printStackTrace();
					}

				} else {
					// Each element becomes one row of six child values. A missing child gives
					// item(0) null, which getCharacterDataFromElement turns into "".
					for (int i = 0; i < nodes.getLength(); i++) {
						Element element = (Element) nodes.item(i);

						ReportPojo mReportPojo = new ReportPojo();

						Element EMPL_CODE = (Element) element.getElementsByTagName("EmpCode").item(0);
						System.out.println("Name: " + getCharacterDataFromElement(EMPL_CODE));
						mReportPojo.setEmpCode("" + getCharacterDataFromElement(EMPL_CODE));

						Element EMP_NAME = (Element) element.getElementsByTagName("EmployeeName").item(0);
						System.out.println("Employee Code: " + getCharacterDataFromElement(EMP_NAME));
						mReportPojo.setEmployeeName("" + getCharacterDataFromElement(EMP_NAME));

						Element IN1 = (Element) element.getElementsByTagName("In1").item(0);
						System.out.println(getCharacterDataFromElement(IN1));
						mReportPojo.setIn1("" + getCharacterDataFromElement(IN1));

						Element OUT1 = (Element) element.getElementsByTagName("Out1").item(0);
						System.out.println(getCharacterDataFromElement(OUT1));
						mReportPojo.setOut1("" + getCharacterDataFromElement(OUT1));


						Element Status = (Element) element.getElementsByTagName("Status").item(0);
						System.out.println("Status: " + getCharacterDataFromElement(Status));
						mReportPojo.setStatus("" + getCharacterDataFromElement(Status));

						Element HoursWorks = (Element) element.getElementsByTagName("HoursWorks").item(0);
						System.out.println(getCharacterDataFromElement(HoursWorks));
						mReportPojo.setHoursWorks("" + getCharacterDataFromElement(HoursWorks));

						// Rows are appended to the list created in onCreate, and a new adapter is
						// set over all of them.
						mArrayList.add(mReportPojo);
					}
					mlAdapter = new ListAdapter(mContext, R.layout.list_view_current_status, mArrayList);
					lvReport.setAdapter(mlAdapter);
				}
			}
		}
	}

	private String getDateTime() {
		// get date time in custom format
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		return sdf.format(new Date());
	}

}
