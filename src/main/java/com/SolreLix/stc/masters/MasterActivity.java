/*
 * Shows the masters menu and opens the add-machine screen from its one wired button.
 */
package com.SolreLix.stc.masters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.SolreLix.timmyclouds.R;

/**
 * The admin's masters menu.
 */
public class MasterActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_master);
		findViewById(R.id.btn_add_machine).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only btn_add_machine is registered, so any click opens AddMachineActivity.
		startActivity(new Intent(this, AddMachineActivity.class));
	}
}
