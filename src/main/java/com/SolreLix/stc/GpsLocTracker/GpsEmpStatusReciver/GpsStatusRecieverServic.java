/*
 * Keeps a foreground service that asks a SOAP endpoint for the employee's tracking status each
 * time it is started while online, then starts or cancels a repeating alarm aimed at
 * GpsTrackerAlarmReceiver. onCreate enters the foreground and builds the status URL from the
 * stored server address. onStartCommand launches TrackingStatusAsyncTask, whose onPostExecute
 * reads the reply, checks GPS through GPSTracker and may launch UpdateTrackerStatusAsyncTask to
 * post a status back. Both tasks share the service's fields: currentlyTracking keeps the alarm
 * from being registered twice, and Statusmsg must be set before the update task runs because its
 * background call reads it. The tracking flag is also mirrored into a shared preferences file
 * under the key currentlyTracking.
 */
package com.SolreLix.stc.GpsLocTracker.GpsEmpStatusReciver;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.SolreLix.stc.GpsLocTracker.GpsUser.GpsTrackerAlarmReceiver;
import com.SolreLix.stc.gps.GPSTracker;
import com.SolreLix.stc.utils.CommonMethod;
import com.SolreLix.stc.utils.Constants;
import com.SolreLix.timmyclouds.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GpsStatusRecieverServic extends Service {
    private SoapPrimitive response;
    private SoapPrimitive response1;
    private String results;
    private String results1;
    private Context mContext;
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    private Intent gpsTrackerIntent;
    /**
     * Default period in minutes; it is overwritten from the preferences file each time the alarm
     * is registered.
     */
    private int intervalInMinutes = 5;
    /**
     * In-memory guard so that startAlarmManager runs only once per service instance while replies
     * keep tracking on; only a "0" reply resets it. It is never read back from the stored
     * preference, so a newly created service starts at false.
     */
    private boolean currentlyTracking = false;
    /**
     * Set the first time the offline branch logs, so repeated offline starts log only the
     * already-sent line; any online start clears it again.
     */
    private boolean smsStatus = false;
    /**
     * Status value sent by UpdateTrackerStatusAsyncTask; it is written on the main thread just
     * before that task is executed.
     */
    private String Statusmsg;
    GPSTracker gps;
    /**
     * Namespace, action and method name must match the web service; each action string is the
     * namespace followed by the method name.
     */
    private final String NAMESPACE = "http://tempuri.org/";
    private final String SOAP_ACTION = "http://tempuri.org/EmpActiveGpsStatus";
    private final String METHOD_NAME = "EmpActiveGpsStatus";
    /**
     * Filled in onCreate; it stays empty if reading the server address throws a
     * NullPointerException.
     */
    public String URL = "";
    public String URL1 = "";
    private final String NAMESPACE1 = "http://tempuri.org/";
    private final String SOAP_ACTION1 = "http://tempuri.org/UpdateActiveGps";
    private final String METHOD_NAME1 = "UpdateActiveGps";
    public GpsStatusRecieverServic() {
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From API 26 the service posts under its own notification channel with id 2; older
        // versions use a blank notification with id 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground();
        } else {

            startForeground(1, new Notification());
        }
        mContext = this;
        try {

            URL = "http://"+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,"")+"/android.asmx?op=EmpActiveGpsStatus";
        }catch ( NullPointerException e){
            e.printStackTrace();
        }

    }



    @RequiresApi(Build.VERSION_CODES.O)
    private void startMyOwnForeground() {
        String NOTIFICATION_CHANNEL_ID = "emp_tracking";
        String channelName = "Timmy Cloud";
        try {

            // The channel is registered before the builder below refers to its id; registering an
            // existing channel id again is allowed.
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);

            chan.setLightColor(Color.BLUE);

            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            manager.createNotificationChannel(chan);



            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);

            Notification notification = builder.setOngoing(true)

                    .setSmallIcon(R.drawable.ic_notification_icon)

                    .setContentTitle("App is running in background")

                    .setPriority(NotificationCompat.PRIORITY_HIGH)

                    .setCategory(Notification.CATEGORY_SERVICE)

                    .build();

            // Any exception in this block is only printed, and the service then continues without
            // foreground status.
            startForeground(2, notification);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Each start either launches one status check or, when offline, only logs. START_NOT_STICKY
     * means the system does not recreate the service after killing it, so the next check needs a
     * new start from elsewhere.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (CommonMethod.isOnline(mContext)) {
            try {
                startGetingTrackingStatus();
            } catch (Exception e){
                e.printStackTrace();
            }
            smsStatus = false;

        } else {
            // Read here only to log the last stored coordinates.
            SharedPreferences pref = getSharedPreferences("com.RealtimeBiometrics.rss.GpsLocTracker.prefs", MODE_PRIVATE);
            Log.i("My service tag","No Internet Connection");
            Log.i("My service tag", "GPS ACTIVE TRUE");
            try{
                // Logs the user name and stored coordinates only on the first offline start after
                // an online one.
                if(!smsStatus){
                    Log.i("My service tag", "SMS SEND SUCCESSFULLY");
                    smsStatus = true;
                    String username = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
                    System.out.println("My username:" + username);
                    System.out.println("My previousLatitude:" + pref.getString("previousLatitude1", ""));
                    System.out.println("My previousLongitude:" + pref.getString("previousLongitude1", ""));
                }else {
                    Log.i("My service tag", "SMS already SEND SUCCESSFULLY");
                }

            }catch (Exception e){
                Log.i("My service tag","error Connection");
            }

        }
        return START_NOT_STICKY;
    }

    private void startGetingTrackingStatus() {
        // The SOAP call runs off the main thread; its reply comes back in onPostExecute on the
        // main thread, where the alarm is managed.
        new TrackingStatusAsyncTask().execute("");

    }

    private void startAlarmManager() {
        Log.i("My TAG", "startAlarmManager111");

        Context context = getBaseContext();
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        gpsTrackerIntent = new Intent(context, GpsTrackerAlarmReceiver.class);
        // Uses request code 0 and no flags; cancelAlarmManager builds an equal PendingIntent so
        // that AlarmManager.cancel matches this registration.
        pendingIntent = PendingIntent.getBroadcast(context, 0, gpsTrackerIntent, 0);

        SharedPreferences pref = getSharedPreferences("com.RealtimeBiometrics.rss.GpsLocTracker.prefs", MODE_PRIVATE);
        intervalInMinutes = pref.getInt("intervalInMinutes", 5);
        // The first alarm fires at once and then repeats every intervalInMinutes; the default of 5
        // gives 1000*60*5 = 300000 ms. ELAPSED_REALTIME_WAKEUP counts from boot and wakes the
        // device, and setRepeating replaces any earlier alarm with a matching PendingIntent.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime(),
                1000 * 60 * intervalInMinutes, pendingIntent);
    }

    private void cancelAlarmManager() {
        Log.i("My TAG", "cancelAlarmManager");
        Context context = getBaseContext();
        Intent gpsTrackerIntent = new Intent(context, GpsTrackerAlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, gpsTrackerIntent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancels any alarm registered with a matching intent, whether or not this service
        // instance registered it.
        alarmManager.cancel(pendingIntent);
    }


    @SuppressLint("InlinedApi")
    class TrackingStatusAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                String strUserName = CommonMethod.getPrefsData(mContext,Constants.PREF_LOGIN_NAME,"");
                String Employee = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME,"");

                Log.i("strUserName",strUserName);
                Log.i("Employee",Employee);
                Log.i("URL",URL);

                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

                PropertyInfo pi1 = new PropertyInfo();
                pi1.setName("loginname");
                pi1.setValue(strUserName);
                pi1.setType(String.class);
                request.addProperty(pi1);

                PropertyInfo pi = new PropertyInfo();
                pi.setName("Empcode");
                pi.setValue(Employee);
                pi.setType(String.class);
                request.addProperty(pi);


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // Makes ksoap2 serialize the parameters in the form an ASP.NET .asmx service
                // expects.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.debug = true;

                androidHttpTransport.call(SOAP_ACTION, envelope);

                System.out.println("SOAP_ACTION"+SOAP_ACTION);
                System.out.println("MY Servoce REQUEST..... " + request);

                response = (SoapPrimitive) envelope.getResponse();

                System.out.println("MY Servoc response..... " + response);

                results = response.toString();

            } catch (Exception e) {
                e.printStackTrace();
                results = null;
            }

            return results;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {

                System.out.println("MY Service RESULTS..... " + result);
                SharedPreferences prefs = mContext.getSharedPreferences("com.RealtimeBiometrics.rss.GpsLocTracker.prefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor ed = prefs.edit();
                try {
                    // Reply "1": stores the flag, then either registers the alarm once or, when
                    // GPS is unavailable, reports status "2" back to the server.
                    if(result.equalsIgnoreCase("1")) {
                        ed.putBoolean("currentlyTracking", true);
                        ed.apply();

                        // A new GPSTracker is created for every reply that reaches this point and
                        // is kept in the gps field.
                        gps = new GPSTracker(mContext);
                        // check if GPS enabled
                        if (gps.canGetLocation()) {

                            if (currentlyTracking) {
                                Log.i("My TAG Service", "Already running" + currentlyTracking);

                            } else {
                                Log.i("My TAG Service", "Already Firstime runing running" + currentlyTracking);
                                currentlyTracking = true;
                                startAlarmManager();

                            }

                        } else {

                            try {


                                Log.i("GPS IS OFF Status 2", "Status runing running" + currentlyTracking);
                                Statusmsg = "2";
                                new UpdateTrackerStatusAsyncTask().execute("");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    // Reply "2": stores the flag with a synchronous commit. With GPS available it
                    // makes sure the alarm is registered and reports status "1"; otherwise it only
                    // logs.
                    if(result.equalsIgnoreCase("2")) {
                        ed.putBoolean("currentlyTracking", true);
                        ed.commit();

                        gps = new GPSTracker(mContext);
                        if(gps.canGetLocation()){
                            if(currentlyTracking){
                                Log.i("My TAG Service","Already running"+currentlyTracking);
                            }else {
                                Log.i("My TAG Service","Firstime running"+currentlyTracking);
                                currentlyTracking = true;
                                startAlarmManager();
                            }
                            try {


                                Log.i("My I m Here Status 11", "GPS on by user "+currentlyTracking);

                                Statusmsg = "1";
                                new UpdateTrackerStatusAsyncTask().execute("");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }else {
                            Log.i("My I m Here Status 11", "GPS is still OFF"+currentlyTracking);
                        }

                    }
                    // Reply "0": clears both the in-memory flag and the stored flag and cancels
                    // the alarm, so a later "1" or "2" reply registers it again.
                    if(result.equalsIgnoreCase("0")) {
                        currentlyTracking = false;
                        ed.putBoolean("currentlyTracking", false);
                        ed.commit();
                        cancelAlarmManager();

                    }

                }catch (NullPointerException e){
                    e.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("My Error Tag","Error occurred due to exception");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("InlinedApi")
    class UpdateTrackerStatusAsyncTask extends AsyncTask<String, String, String> {

        /**
         * Built when the task object is created, from the current preference, and used by this
         * task in place of the service's URL1 field.
         */
        String URL1 = "http://"+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,"")+"/android.asmx?op=UpdateActiveGps";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params)
        {

            try
            {

                String strUserName = CommonMethod.getPrefsData(mContext,Constants.PREF_LOGIN_NAME,"");
                String Employee = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME,"");
                Log.i("strUserName",strUserName);
                Log.i("Employee",Employee);
                Log.i("URL",URL1);

                SoapObject request = new SoapObject(NAMESPACE1, METHOD_NAME1);

                PropertyInfo pi1 = new PropertyInfo();
                pi1.setName("loginname");
                pi1.setValue(strUserName);
                pi1.setType(String.class);
                request.addProperty(pi1);
                PropertyInfo pie = new PropertyInfo();
                pie.setName("username");
                pie.setValue(Employee);
                pie.setType(String.class);
                request.addProperty(pie);

                PropertyInfo pi = new PropertyInfo();
                pi.setName("empcode");
                pi.setValue(Employee);
                pi.setType(String.class);
                request.addProperty(pi);
                PropertyInfo pi2 = new PropertyInfo();
                pi2.setName("status");
                pi2.setValue(Statusmsg);
                pi2.setType(String.class);
                request.addProperty(pi2);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL1);
                androidHttpTransport.debug = true;

                androidHttpTransport.call(SOAP_ACTION1, envelope);

                System.out.println("SOAP_ACTION"+SOAP_ACTION1);
                System.out.println("REQUEST33..... " + request);

                // The cast fails if the reply is not a primitive; the catch then makes the task
                // return null.
                response1 = (SoapPrimitive) envelope.getResponse();

                System.out.println("response33..... " + response1);

                results1 = response1.toString();

            }
            catch (Exception e)
            {
                e.printStackTrace();
                results1 = null;
            }
            return results1;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);

            System.out.println("RESULTS..... " + result);
            try

            {
                if (result.equalsIgnoreCase("Update Done"))
                {
                    System.out.println("RESULTS..... " + result);
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Error occurred during updating status. Please try again." , Toast.LENGTH_LONG).show();
                }


            } catch (Exception e)
            {
                Toast.makeText(getApplicationContext(), "Error occur. Please try Again", Toast.LENGTH_LONG).show();
            }


        }
    }

}
