/*
 * Marks GPS attendance with a photo. The screen shows the device's position on a Google map, looks
 * up an address for it, and on a button press takes a camera picture and sends it to a SOAP web
 * service with the coordinates, the address and the stored credentials. Each fix from the map's
 * my-location layer writes latitude and longitude into fields and starts an address lookup, and
 * callBackDataFromAsyncTask stores address text in Address1. After the camera returns, the image
 * is scaled and MarkAttendace checks connectivity, GPS and the address. Only then does
 * UpdateAttendanceMarkAsyncTask encode the image, make the call and show a toast built from the
 * response.
 */
package com.SolreLix.stc.dashboard.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.SolreLix.stc.gps.GPSTracker;
import com.SolreLix.stc.gps.GetAddressTask;
import com.SolreLix.stc.utils.CommonMethod;
import com.SolreLix.stc.utils.Constants;
import com.SolreLix.timmyclouds.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener;
import com.google.android.gms.maps.GoogleMap.OnMyLocationChangeListener;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The LocationListener and connection callbacks below are empty, so positions reach this screen
 * only through the map's my-location change listener.
 */
public class MarkAttendance extends FragmentActivity implements OnMapReadyCallback, LocationListener, ConnectionCallbacks, OnConnectionFailedListener, OnMyLocationButtonClickListener {

    private TextView locationText, addressText;
    private GoogleMap map;
    private Button btnCapturePicture;
    /**
     * Static and public, so the last "You are at ..." text can be read without holding this
     * instance.
     */
    public static String location2;

    private GoogleApiClient googleApiClient;

    private static final int CAMERA_REQUEST_UPLOAD = 5001;
    public static String address;
    private String Address1;
    GPSTracker gps;
    private Uri fileUri;

    /**
     * JPEG bytes of the most recently encoded image, overwritten by each encodeTobase64 call.
     */
    public byte[] b;
    private String imeinumber;
    /**
     * latitude and longitude are written on the main thread by the location listener and read
     * later by the background task. Both stay 0.0 until the first fix arrives.
     */
    private double latitude;
    private double longitude;
    private Bitmap bitmap;
    private ImageView IVUser;
    private Context mContext;
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    Handler mHandler;
    private final String NAMESPACE = "http://tempuri.org/";
    /**
     * Filled in onCreate from the stored server preference; the SOAP transport posts to this
     * address.
     */
    public String URL = "";
    private final String SOAP_ACTION = "http://tempuri.org/MarkGpsAttendancewithPhoto";
    private final String METHOD_NAME = "MarkGpsAttendancewithPhoto";
    /**
     * Text of the last SOAP response, or null after any failure in doInBackground.
     */
    private String results;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_mark_attendance);
        mContext = MarkAttendance.this;
        if (googleApiClient == null) {
            // The client is used only for the location-settings check below; its connection
            // callbacks do nothing.
            googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
            googleApiClient.connect();
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            // Balanced power priority, with updates every 30 seconds and no faster than every 5
            // seconds. This request only describes what the settings check must support.
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            // setAlwaysShow(true) makes the settings dialog appear without a "never" choice.
            builder.setAlwaysShow(true);
            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

                @Override
                public void onResult(@NonNull LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    result.getLocationSettingsStates();
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            // Location settings are already satisfied, so the next step is the
                            // camera and storage permission check.
                            checkPermissGrant();
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                // Shows the system dialog to turn location on. Its result comes
                                // back with request code 1000, which onActivityResult does not act
                                // on, and a failure to send the intent is ignored.
                                status.startResolutionForResult(MarkAttendance.this, 1000);
                            } catch (IntentSender.SendIntentException ex) {
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            // The device cannot change its settings, so only a toast is shown and
                            // no permission check follows.
                            Toast.makeText(MarkAttendance.this, "SETTINGS_CHANGE_UNAVAILABLE", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }

            });
        }
        locationText = (TextView) findViewById(R.id.location);
        addressText = (TextView) findViewById(R.id.address);

        // The map loads asynchronously, so map stays null until onMapReady runs. A map-type choice
        // made before then throws inside maptypeView and ends in its error toast.
        MymapFragment();
        URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=MarkGpsAttendancewithPhoto";
        mHandler = new Handler();
        IVUser = (ImageView) findViewById(R.id.iv_userimage);

        TextView btnMapType = (TextView) findViewById(R.id.btn_map_type);
        btnMapType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maptypeView();
            }
        });

        btnCapturePicture = (Button) findViewById(R.id.btnCapturePicture);
        btnCapturePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 25 and above, camera, storage and both location permissions must already
                // be granted. Below that level no runtime check is made here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    if (checkGpsPerm()) {
                        if (CommonMethod.isOnline(mContext)) {
                            previewCapturedImage();
                        } else {
                            Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // When permissions are missing, this tap only asks for them and no picture
                        // is taken. The result handler is empty, so the user has to tap again
                        // after granting.
                        permissionChecker();
                    }
                } else {
                    if (CommonMethod.isOnline(mContext)) {
                        previewCapturedImage();
                    } else {
                        Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    private void maptypeView() {
        // onClick compares these labels as strings, so renaming an option means changing its
        // comparison too.
        final CharSequence[] options = {"Normal", "Hybrid", "Satellite"};
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Map Type");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                try {
                    if (options[item].equals("Normal")) {
                        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    } else if (options[item].equals("Hybrid")) {
                        map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    } else if (options[item].equals("Satellite")) {
                        map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(mContext, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.show();
    }

    private void MymapFragment() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    /**
     * If camera or storage permission is missing, capture is disabled and greyed and both
     * permissions are requested with code 0. The location listener turns the button back on at the
     * next fix.
     */
    private void checkPermissGrant() {

        if (ContextCompat.checkSelfPermission(MarkAttendance.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(MarkAttendance.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            btnCapturePicture.setEnabled(false);
            btnCapturePicture.setBackgroundColor(Color.GRAY);
            ActivityCompat.requestPermissions(MarkAttendance.this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;
        this.map.getUiSettings().setZoomGesturesEnabled(true);
        this.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // When neither location permission is granted, the my-location layer stays off and no
        // change listener is set. No fixes then arrive, and a button disabled by checkPermissGrant
        // stays disabled.
        if (ActivityCompat.checkSelfPermission(MarkAttendance.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MarkAttendance.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        this.map.setMyLocationEnabled(true);
        // Every position update of the my-location layer passes through this listener.
        this.map.setOnMyLocationChangeListener(myLocationChangeListener());
        this.map.setOnMyLocationButtonClickListener(this);
    }

    @Override
    public boolean onMyLocationButtonClick() {
        myLocationChangeListener();
        // Returning false lets the map keep its default behaviour of centring on the current
        // position.
        return false;
    }

    private OnMyLocationChangeListener myLocationChangeListener() {

        OnMyLocationChangeListener myLocationChangeListener = new OnMyLocationChangeListener() {

            @Override
            public void onMyLocationChange(Location location) {
                // Clearing first removes the previous marker, so the map only ever shows the
                // latest position.
                map.clear();
                locationText.setVisibility(View.VISIBLE);
                addressText.setVisibility(View.VISIBLE);
                // Undoes the disabling done in checkPermissGrant once a real position exists.
                btnCapturePicture.setEnabled(true);
                btnCapturePicture.setBackground(ContextCompat.getDrawable(MarkAttendance.this, R.drawable.login_recrtanguler));
                LatLng loc = new LatLng(location.getLatitude(), location.getLongitude());
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                MarkerOptions markerOpt = new MarkerOptions();
                markerOpt.position(loc);
                markerOpt.title("Current Position");
                markerOpt.snippet("Latitude:" + latitude + ",Longitude:" + longitude);
                map.addMarker(markerOpt);
                CameraUpdate center = CameraUpdateFactory.newLatLng(loc);
                CameraUpdateFactory.zoomBy(4);
                map.moveCamera(center);
                // moveCamera jumps to the position first, then this animates to zoom level 18
                // around the same point.
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(loc, 18));
                location2 = "You are at [Lat: " + latitude + " ; Long: " + longitude + " ]";

                locationText.setText(location2);
                // An address lookup starts for every fix, with the coordinates passed as decimal
                // strings.
                new GetAddressTask(MarkAttendance.this).execute(String.valueOf(latitude), String.valueOf(longitude));
            }
        };
        return myLocationChangeListener;
    }

    /**
     * Left empty; positions are taken from the map listener instead.
     */
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * The stored text is what MarkAttendace validates and what the SOAP call sends as temp1.
     */
    public void callBackDataFromAsyncTask(String result) {
        Address1 = result;
        addressText.setText(result);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // save file url in bundle as it will be null on screen orientation
        // changes
        outState.putParcelable("file_uri", fileUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // get the file url
        fileUri = savedInstanceState.getParcelable("file_uri");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the camera request is handled here; other request codes, such as the settings
        // dialog's 1000, fall through.
        if (requestCode == CAMERA_REQUEST_UPLOAD) {
            if (resultCode == RESULT_OK) {
                fileUri = data.getData();
                // The image comes from one of two sources: the thumbnail in the "data" extra when
                // extras exist, or otherwise the full image loaded from the returned URI.
                if (data.getExtras() != null) {
                    bitmap = (Bitmap) data.getExtras().get("data");
                    // Scaled to 60 by 70 pixels whatever its aspect ratio. This small bitmap, not
                    // the preview, is what gets encoded and sent.
                    bitmap = Bitmap.createScaledBitmap(bitmap, 60, 70, true);
                    // The preview is loaded from the URI, not from the scaled bitmap.
                    IVUser.setImageURI(fileUri);
                    MarkAttendace();
                } else {
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), fileUri);
                        bitmap = Bitmap.createScaledBitmap(bitmap, 60, 70, true);
                        IVUser.setImageURI(fileUri);
                        MarkAttendace();
                    } catch (IOException e) {
                        // When the image cannot be read, no attendance call is made.
                        Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
                        Log.i("exceptioncomehere", "Exception:" + e.toString());
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "User cancelled image capture", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void previewCapturedImage() {
        // No output URI is supplied, so the camera app normally returns a small thumbnail in the
        // "data" extra.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA_REQUEST_UPLOAD);
    }


    /**
     * Allows every operation on the calling thread. It is called from doInBackground, so it
     * affects the task's worker thread.
     */
    public void enableStrictMode() {
        StrictMode.ThreadPolicy policy = new
                StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    @SuppressLint("InlinedApi")
    public String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        b = baos.toByteArray();
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);
        return imageEncoded;
    }

    /**
     * Three gates run in order: network access, then GPS availability through GPSTracker (which
     * otherwise shows its settings alert), then the address. The address must be non-null and
     * strictly longer than the "Please wait........." placeholder. For example, Address1 equal to
     * that placeholder is not longer, so the invalid-address toast appears and nothing is sent.
     */
    public void MarkAttendace() {
        if (CommonMethod.isOnline(mContext)) {
            gps = new GPSTracker(MarkAttendance.this);
            if (gps.canGetLocation()) {
                if (Address1 != null && Address1.length() > "Please wait.........".length()) {
                    new UpdateAttendanceMarkAsyncTask().execute("");
                } else if (Address1 == null) {
                    Toast.makeText(MarkAttendance.this, "No address found!", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(MarkAttendance.this, "Error Invalid address please try again later!", Toast.LENGTH_LONG).show();
                }
            } else {
                gps.showSettingsAlert();
            }
        } else {
            Toast.makeText(MarkAttendance.this, "No internet connection found, Please connect with internet and try again", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("InlinedApi")
    private class UpdateAttendanceMarkAsyncTask extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mContext, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... AsyncParams) {
            try {
                // Encodes the 60 by 70 bitmap set in onActivityResult.
                String img = encodeTobase64(bitmap);
                enableStrictMode();
                String LoginName = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                String UserId = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
                String Passwrd = CommonMethod.getPrefsData(mContext, Constants.PREF_PASSWORD, "");
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // Reading the device id needs READ_PHONE_STATE. A SecurityException here lands in
                // the catch below and yields a null result.
                imeinumber = telephonyManager.getDeviceId();
                String latitudelocal = Double.toString(latitude);
                String longitudelocal = Double.toString(longitude);
                // Takes a snapshot of Address1 as it stands when the task runs; later lookups do
                // not change what is sent.
                String address = Address1;
                // Properties are added in this order, and every value is sent as a string. The
                // names must match the web method's parameter names.
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                PropertyInfo loginNameInfo = new PropertyInfo();
                loginNameInfo.setName("loginname");
                loginNameInfo.setValue(LoginName);
                loginNameInfo.setType(String.class);
                request.addProperty(loginNameInfo);

                PropertyInfo userNameInfo = new PropertyInfo();
                userNameInfo.setName("username");
                userNameInfo.setValue(UserId);
                userNameInfo.setType(String.class);
                request.addProperty(userNameInfo);


                PropertyInfo passwordInfo = new PropertyInfo();
                passwordInfo.setName("pwd");
                passwordInfo.setValue(Passwrd);
                passwordInfo.setType(String.class);
                request.addProperty(passwordInfo);


                PropertyInfo latitudeInfo = new PropertyInfo();
                // The "lan" parameter carries the latitude and "log" carries the longitude.
                latitudeInfo.setName("lan");
                latitudeInfo.setValue(latitudelocal);
                latitudeInfo.setType(String.class);
                request.addProperty(latitudeInfo);

                PropertyInfo longitudeInfo = new PropertyInfo();
                longitudeInfo.setName("log");
                longitudeInfo.setValue(longitudelocal);
                longitudeInfo.setType(String.class);
                request.addProperty(longitudeInfo);

                PropertyInfo photoInfo = new PropertyInfo();
                photoInfo.setName("Photo");
                photoInfo.setValue(img);
                photoInfo.setType(String.class);
                request.addProperty(photoInfo);

                PropertyInfo imeiInfo = new PropertyInfo();
                imeiInfo.setName("Imei");
                imeiInfo.setValue(imeinumber);
                imeiInfo.setType(String.class);
                request.addProperty(imeiInfo);

                PropertyInfo addressInfo = new PropertyInfo();
                // The address travels in "temp1" and the send time in "temp2".
                addressInfo.setName("temp1");
                addressInfo.setValue(address);
                addressInfo.setType(String.class);
                request.addProperty(addressInfo);

                // Month/day/year with a 24-hour time, formatted in the device's default locale and
                // time zone.
                String DateToStr = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.getDefault()).format(System.currentTimeMillis());
                PropertyInfo dateInfo = new PropertyInfo();
                dateInfo.setName("temp2");
                dateInfo.setValue(DateToStr);
                dateInfo.setType(String.class);
                request.addProperty(dateInfo);

                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
                // dotNet = true sets the envelope up for a .NET web service.
                soapEnvelope.dotNet = true;
                soapEnvelope.setOutputSoapObject(request);
                HttpTransportSE httpTransport = new HttpTransportSE(URL);
                httpTransport.debug = true;
                httpTransport.call(SOAP_ACTION, soapEnvelope);
                // The response is cast to SoapObject; a primitive response throws
                // ClassCastException and ends in the catch.
                SoapObject response = (SoapObject) soapEnvelope.getResponse();
                results = response.toString();
                pDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                pDialog.dismiss();
                System.out.println("results" + e);
                // Every failure is turned into null, which onPostExecute reports with its generic
                // error toast.
                results = null;
            }
            return results;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pDialog.dismiss();
                // The preview is cleared whether the call succeeded or failed.
                IVUser.setImageBitmap(null);
                System.out.println("results" + result);
                // Drops the first 15 and the last 2 characters of the response text. A null
                // result, or one shorter than 17 characters, throws and leads to the generic
                // toast. A result of exactly 17 characters gives an empty location.
                String res = result.substring(15, result.length() - 2);
                Toast.makeText(mContext, "Attendance Mark With \n Your Location :" + res
                        + "\nLat :" + latitude + "\nLong :" + longitude, Toast.LENGTH_LONG).show();
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(getApplicationContext(), "Something went wrong. Please try Again.", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void permissionChecker() {
        // Requests six permissions with code 124, including READ_PHONE_STATE, which the device-id
        // read needs. This is reached only from the API 25 and above branch.
        requestPermissions(
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
    }

    /**
     * Returns true only when all four permissions are granted; for example, fine location granted
     * but coarse location denied gives false.
     */
    private boolean checkGpsPerm() {
        int result = ActivityCompat.checkSelfPermission(MarkAttendance.this, Manifest.permission.CAMERA);
        int result3 = ActivityCompat.checkSelfPermission(MarkAttendance.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result2 = ActivityCompat.checkSelfPermission(MarkAttendance.this, Manifest.permission.ACCESS_FINE_LOCATION);
        int result4 = ActivityCompat.checkSelfPermission(MarkAttendance.this, Manifest.permission.ACCESS_COARSE_LOCATION);

        return (result == PackageManager.PERMISSION_GRANTED) && (result2 == PackageManager.PERMISSION_GRANTED) && (result3 == PackageManager.PERMISSION_GRANTED) && (result4 == PackageManager.PERMISSION_GRANTED);
    }

    public class MyAlertDialog extends AlertDialog {
        protected MyAlertDialog(@NonNull Context context) {
            super(context);
        }
    }

    /**
     * Empty, so newly granted permissions only take effect on the next button tap.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }
}
