/*
 * Shows the GPS tracker menu layout and opens the active-employee grid when its one wired button
 * is tapped.
 */
package com.SolreLix.stc.GpsLocTracker.GpsAdmin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.SolreLix.stc.GpsLocTracker.GpsEmpStatusReciver.ActiveGpsEmpGrid;
import com.SolreLix.timmyclouds.R;

/**
 * The admin's GPS tracker menu.
 */
public class GpsTrackerOption extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gps_tracker_option);
		findViewById(R.id.btn_active_gps).setOnClickListener(this);
	}

	/**
	 * Only btn_active_gps is given this listener, so every click means that button and needs no id
	 * check.
	 */
	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, ActiveGpsEmpGrid.class));
	}
}
