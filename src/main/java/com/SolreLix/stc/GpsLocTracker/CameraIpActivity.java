/*
 * Inflates the activity_camera_ip layout when the activity is created and adds no other behaviour.
 */
package com.SolreLix.stc.GpsLocTracker;

import android.app.Activity;
import android.os.Bundle;

import com.SolreLix.timmyclouds.R;

public class CameraIpActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_ip);
    }
}
