/*
 * Shows a grid of employees with their GPS tracker state, fetched from a SOAP web service, and
 * lets the user switch an employee's tracker on or off by tapping a cell. On create, and on each
 * swipe-to-refresh, UpdateTrackerListAsyncTask posts the stored login and user names to
 * ActiveGpsList, parses the returned XML string into GpsActiveEmpPojo records and binds them to
 * the grid through ActiveGpsEmpGridAdapter. A tap stores the employee code, the wanted status and
 * the grid position in activity fields, disables the grid and runs UpdateTrackerStatusAsyncTask,
 * which posts them to UpdateActiveGps. On the reply "Update Done" it reloads the list, which
 * scrolls back to the tapped position. Both tasks build their endpoint from the server address
 * kept in preferences.
 */
package com.SolreLix.stc.GpsLocTracker.GpsEmpStatusReciver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SolreLix.stc.adapter.ActiveGpsEmpGridAdapter;
import com.SolreLix.stc.data.GpsActiveEmpPojo;
import com.SolreLix.stc.utils.CommonMethod;
import com.SolreLix.stc.utils.Constants;
import com.SolreLix.timmyclouds.R;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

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

public class ActiveGpsEmpGrid extends Activity {

	private Context mContext;
	private GridView grid;
	private ArrayList<GpsActiveEmpPojo> mArrayList;
	SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Holds the "sharad" elements from the last parse. It is reset to null before each parse, so a
	 * parse that throws leaves it null, and the later getLength call fails into the outer handler
	 * of onPostExecute, which shows the error toast.
	 */
	NodeList nodes;
	private ProgressDialog pDialog;
	private boolean pstatus = false;
	/**
	 * Grid position restored by setSelection after each list reload. A tap sets it to the tapped
	 * cell, and a swipe refresh resets it to 0.
	 */
	private int indexstate = 0;
	/**
	 * Set on the UI thread by the tap handler before the update task starts, and read by that
	 * task's doInBackground.
	 */
	private String SelectedEmpCode;
	/**
	 * "1" asks the server to turn the tracker on, and "0" asks it to turn it off.
	 */
	private String SelectedStatusCode;
	private TextView TVemp, TVstatus , TVstatusInternet;
	private LinearLayout LLStatus;
	private SoapPrimitive response, response1;
	private String results, results1;
	private ImageView IVInfoBtn;

	public String URL = "";
	private final String NAMESPACE = "http://tempuri.org/";
	private final String SOAP_ACTION = "http://tempuri.org/ActiveGpsList";
	private final String METHOD_NAME = "ActiveGpsList";

	public String URL1 = "";
	private final String NAMESPACE1 = "http://tempuri.org/";
	private final String SOAP_ACTION1 = "http://tempuri.org/UpdateActiveGps";
	private final String METHOD_NAME1 = "UpdateActiveGps";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// A window feature must be requested before setContentView, so this order has to stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_active_gps_emp_grid);
		mContext = this;

		try {
			// Loads the grid once when the screen opens. Later loads come only from swipe refresh
			// or a successful status update.
			new UpdateTrackerListAsyncTask().execute("");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		IVInfoBtn = (ImageView) findViewById(R.id.iv_info_btn);
		IVInfoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Showalertmsg();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.GT_swipe_refresh_layout);
		mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_bright,
				android.R.color.holo_green_light, android.R.color.holo_orange_light);
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				new UpdateTrackerListAsyncTask().execute("");
				// This runs before the task's onPostExecute, which is posted later to this same UI
				// thread, so the reset still applies to the setSelection call that follows this
				// refresh.
				indexstate = 0;
			}
		});

		grid = (GridView) findViewById(R.id.grid);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Status and code are read from the tapped cell's text views, not from mArrayList,
				// so the toggle follows whatever text the adapter rendered.
				TVstatus = (TextView) v.findViewById(R.id.grid_text_status);
				TVemp = (TextView) v.findViewById(R.id.grid_text_code);
				LLStatus = (LinearLayout) v.findViewById(R.id.ll_gps_bg);
				String status = TVstatus.getText().toString();
				System.out.println("You before Clicked at ::: " + position + ": " + status);
				if (CommonMethod.isOnline(mContext)) {
					// The text is compared ignoring case. For example, "tracker:off" requests
					// status "1", and any other text, such as "Tracker:ON", requests "0".
					if (status.equalsIgnoreCase("Tracker:OFF")) {
						try {
							SelectedEmpCode = TVemp.getText().toString();
							SelectedStatusCode = "1";
							indexstate = position;
							new UpdateTrackerStatusAsyncTask().execute("");
						} catch (Exception e) {
							e.printStackTrace();
						}
						System.out.println("You after  Clicked at :" + SelectedStatusCode + ": "
								+ TVemp.getText().toString());
					} else {
						try {
							SelectedEmpCode = TVemp.getText().toString();
							SelectedStatusCode = "0";
							indexstate = position;
							new UpdateTrackerStatusAsyncTask().execute("");
						} catch (Exception e) {
							e.printStackTrace();
						}
						System.out.println("You  ::: " + SelectedStatusCode + ": " + TVemp.getText().toString());
					}
					// The grid stays disabled until the update task's onPostExecute re-enables it.
					// This keeps a second tap from overwriting the selected code and status while
					// a request is in flight.
					grid.setEnabled(false);
				}else{
					// When offline, no request is sent and the grid stays enabled.
					Toast.makeText(getApplicationContext(), "No internet connection. Please connect with internet.", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/* ------------------- Get Realtime Message ----------------------- */
	private void Showalertmsg() {
		// Informational only. The OK button's listener does nothing beyond closing the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("Realtime Message");
		builder.setMessage("Employee is currently offline, Tracker is set ON in the server database, Whenever the employee is connect to internet, Then tracker started in employee mobile.");
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog alert2 = builder.create();
		alert2.show();
	}

	/* ----------------------- UpdateTrackerListAsyncTask ----------------------- */
	@SuppressLint("InlinedApi")
	class UpdateTrackerListAsyncTask extends AsyncTask<String, String, String> {
		/**
		 * This field shadows the activity's URL. It is built when the task object is created, so a
		 * changed server address in preferences takes effect for the next task.
		 */
		String URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")
				+ "/android.asmx?op=ActiveGpsList";

		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// The dialog cannot be cancelled and is dismissed only in onPostExecute.
				pDialog = new ProgressDialog(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
				pDialog.setMessage("Please wait...");
				pDialog.setIndeterminate(false);
				pDialog.setCancelable(false);
				pDialog.show();
			} catch (Exception e) {
				Log.i("My Error dialog", "error occurred");
			}
		}

		protected String doInBackground(String... params) {
			try {
				// Both names are read from preferences, with an empty string when a value is
				// absent, and sent as "loginname" and "username".
				String strUserName = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
				String StrEmployee = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");

				Log.i("strUserName", strUserName);
				Log.i("Employee", StrEmployee);
				Log.i("URL", URL);

				final String NAMESPACE = "http://tempuri.org/";
				final String SOAP_ACTION = "http://tempuri.org/ActiveGpsList";
				final String METHOD_NAME = "ActiveGpsList";

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				PropertyInfo pLoginName = new PropertyInfo();
				pLoginName.setName("loginname");
				pLoginName.setValue(strUserName);
				pLoginName.setType(String.class);
				request.addProperty(pLoginName);

				PropertyInfo pUserName = new PropertyInfo();
				pUserName.setName("username");
				pUserName.setValue(StrEmployee);
				pUserName.setType(String.class);
				request.addProperty(pUserName);
				SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				// dotNet makes ksoap2 serialize the request in the form ASP.NET services expect.
				soapEnvelope.dotNet = true;
				soapEnvelope.setOutputSoapObject(request);
				HttpTransportSE transport = new HttpTransportSE(URL);
				transport.debug = true;
				transport.call(SOAP_ACTION, soapEnvelope);

				System.out.println("SOAP_ACTION" + SOAP_ACTION);
				System.out.println("REQUEST..... " + request);
				// The service is expected to return one primitive string that holds XML. Any other
				// response type throws ClassCastException here, which sets results to null.
				response = (SoapPrimitive) soapEnvelope.getResponse();
				System.out.println("response..... " + response);
				results = response.toString();

			} catch (Exception ex) {
				ex.printStackTrace();
				// Null tells onPostExecute that the call failed, and it then shows the error
				// toast.
				results = null;
			}
			return results;
		}

		@Override
		protected void onPostExecute(String results) {
			super.onPostExecute(results);
			System.out.println("RESULTS..... " + results);
			try {
				// The progress dialog and the refresh spinner are stopped before parsing, so both
				// end even when parsing throws.
				pDialog.dismiss();
				mSwipeRefreshLayout.setRefreshing(false);
				if (results != null) {
					try {
						DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
						InputSource is = new InputSource();
						is.setCharacterStream(new StringReader(results));
						// Each load builds a new list, so the grid is replaced rather than
						// appended to.
						mArrayList = new ArrayList<GpsActiveEmpPojo>();
						nodes = null;
						Document doc = db.parse(is);
						// Each "sharad" element is one employee record, with Empcode, EmpName and
						// GpsActive children.
						nodes = doc.getElementsByTagName("sharad");
					} catch (ParserConfigurationException e) {
						e.printStackTrace();
					} catch (SAXException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					// An empty result shows the toast but still binds an empty adapter, which
					// clears the grid.
					if (nodes.getLength() == 0) {
						Toast.makeText(getApplicationContext(), "Sorry No Data Found !", Toast.LENGTH_LONG).show();
					}

					for (int i = 0; i < nodes.getLength(); i++) {
						Element element = (Element) nodes.item(i);
						GpsActiveEmpPojo vp = new GpsActiveEmpPojo();
						// item(0) takes the first matching descendant. When the child is missing
						// it is null, the helper returns "", and the field is stored as "".
						Element idElement = (Element) element.getElementsByTagName("Empcode").item(0);
						System.out.println("My Empcode: " + getCharacterDataFromElement(idElement));
						vp.setEmpcode("" + getCharacterDataFromElement(idElement));

						Element captionElement = (Element) element.getElementsByTagName("EmpName").item(0);
						System.out.println("My EmpName : " + getCharacterDataFromElement(captionElement));
						vp.setEmpName("" + getCharacterDataFromElement(captionElement));

						Element contentElement = (Element) element.getElementsByTagName("GpsActive").item(0);
						System.out.println("My GpsActive: " + getCharacterDataFromElement(contentElement));
						vp.setGpsActive("" + getCharacterDataFromElement(contentElement));

						mArrayList.add(vp);
					}

					System.out.println("My mArrayList" + mArrayList.size());
					grid = (GridView) findViewById(R.id.grid);
					ActiveGpsEmpGridAdapter adapter = new ActiveGpsEmpGridAdapter(ActiveGpsEmpGrid.this,
							R.layout.grid_active_gps_tracker, mArrayList);
					grid.setAdapter(adapter);
					// After a tap this scrolls to the toggled employee, and after a swipe refresh
					// it goes back to the top.
					grid.setSelection(indexstate);
			

				} else {
					Toast.makeText(getApplicationContext(), "Error occur. Please try Again", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "Error occur. Please try Again", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Returns the value of the first direct child that is a plain text node, skipping others such
	 * as comments. For <Empcode><!--x-->E12</Empcode> it returns "E12". It returns "" for a null
	 * element, an element with no children, or one with no text child, and CDATA sections count as
	 * a different node type.
	 */
	public static String getCharacterDataFromElement(Element e) {
		if (e != null) {
			if (e.hasChildNodes()) {
				Node child = e.getFirstChild();
				while (child != null) {
					if (child.getNodeType() == Node.TEXT_NODE) {
						return child.getNodeValue();
					}
					child = child.getNextSibling();
				}
				return "";
			} else {
				return "";
			}
		} else {
			return "";
		}
	}

	/* ----------------------- UpdateTrackerStatusAsyncTask ----------------------- */
	@SuppressLint("InlinedApi")
	class UpdateTrackerStatusAsyncTask extends AsyncTask<String, String, String> {
		/**
		 * Built from the stored server address when the task is created, in the same way as the
		 * list task's URL.
		 */
		String URL1 = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")
				+ "/android.asmx?op=UpdateActiveGps";

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String doInBackground(String... params) {
			try {
				String strUserName = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
				String StrEmployee = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");

				Log.i("strUserName", strUserName);
				Log.i("Employee", StrEmployee);
				Log.i("URL", URL1);

				final String NAMESPACE1 = "http://tempuri.org/";
				final String SOAP_ACTION1 = "http://tempuri.org/UpdateActiveGps";
				final String METHOD_NAME1 = "UpdateActiveGps";

				// Unlike the list request, this one adds two more string properties, "empcode" and
				// "status", taken from the tap handler's fields.
				SoapObject request = new SoapObject(NAMESPACE1, METHOD_NAME1);
				PropertyInfo pLoginName = new PropertyInfo();
				pLoginName.setName("loginname");
				pLoginName.setValue(strUserName);
				pLoginName.setType(String.class);
				request.addProperty(pLoginName);

				PropertyInfo pUserName = new PropertyInfo();
				pUserName.setName("username");
				pUserName.setValue(StrEmployee);
				pUserName.setType(String.class);
				request.addProperty(pUserName);

				PropertyInfo pEmpCode = new PropertyInfo();
				pEmpCode.setName("empcode");
				pEmpCode.setValue(SelectedEmpCode);
				pEmpCode.setType(String.class);
				request.addProperty(pEmpCode);

				PropertyInfo pStatus = new PropertyInfo();
				pStatus.setName("status");
				pStatus.setValue(SelectedStatusCode);
				pStatus.setType(String.class);
				request.addProperty(pStatus);
				SoapSerializationEnvelope soapEnvelope1 = new SoapSerializationEnvelope(SoapEnvelope.VER11);

				soapEnvelope1.dotNet = true;
				soapEnvelope1.setOutputSoapObject(request);

				HttpTransportSE transport = new HttpTransportSE(URL1);
				transport.debug = true;
				transport.call(SOAP_ACTION1, soapEnvelope1);

				System.out.println("SOAP_ACTION" + SOAP_ACTION1);
				System.out.println("REQUEST..... " + request);
				// A non-primitive response or any call failure leaves results1 null.
				response1 = (SoapPrimitive) soapEnvelope1.getResponse();
				System.out.println("response..... " + response1);
				results1 = response1.toString();
			} catch (Exception ex) {
				ex.printStackTrace();
				results1 = null;
			}
			return results1;
		}

		@Override
		protected void onPostExecute(String results1) {
			super.onPostExecute(results1);
			System.out.println("RESULTS..... " + results1);
			// The grid is re-enabled whatever the outcome, so a failed update can be retried.
			grid.setEnabled(true);
			try {
				// Only "Update Done", compared ignoring case, triggers a reload. A null result
				// throws here and falls to the catch, which shows the generic error toast.
				if (results1.equalsIgnoreCase("Update Done")) {
					new UpdateTrackerListAsyncTask().execute("");
				} else {
					Toast.makeText(getApplicationContext(), "Error occurred while updating. Please try again.",
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "Error occur. Please try Again.", Toast.LENGTH_LONG).show();
			}
		}
	}
}
