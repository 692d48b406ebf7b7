/*
 * Shows whether location can be obtained and lets the user open the system location settings from
 * a button. onCreate inflates the layout, builds a GPSTracker on this activity's context and
 * writes "GPS is ON" or "GPS is OFF" from its canGetLocation result. Each button click calls
 * turnGPSOn, which starts the location settings screen only when the GPS provider is disabled, and
 * then repeats that check. Because the label is refreshed right after startActivity, it reflects
 * the state at click time, before the user returns from settings.
 */
package com.SolreLix.stc.GpsLocTracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.SolreLix.stc.gps.GPSTracker;
import com.SolreLix.timmyclouds.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class GpsTesting extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private TextView TVStatus;
    private Button BtnTesting;
    private Context mContext;
    GPSTracker gps;
    private GoogleApiClient googleApiClient;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_testing);
        mContext = this;
        // gps must exist before the canGetLocation checks below and in the click handler, which
        // both read it.
        gps = new GPSTracker(mContext);
        BtnTesting = (Button) findViewById(R.id.btnTesting);
        TVStatus = (TextView) findViewById(R.id.tvstaaa);
        if (gps.canGetLocation()){
            TVStatus.setText("GPS is ON");
        }else {TVStatus.setText("GPS is OFF");}

        BtnTesting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(GpsTesting.this, "CLICK", Toast.LENGTH_SHORT).show();
                // A failure in turnGPSOn is printed and swallowed, so the status text below is
                // still refreshed.
                try {
                    turnGPSOn();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                 if (gps.canGetLocation()){
                     TVStatus.setText("GPS is ON");

                }else {TVStatus.setText("GPS is OFF");}
            }
        });
    }


    public void turnGPSOn() {
        // Opens the location settings screen if GPS is disabled
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // When the GPS provider is already enabled nothing is launched, so a click then only
        // refreshes the label.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    public void turnGPSOff() {
        Intent intent = new Intent("android.location.GPS_ENABLED_CHANGE");
        intent.putExtra("enabled", false);
        sendBroadcast(intent);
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
}
