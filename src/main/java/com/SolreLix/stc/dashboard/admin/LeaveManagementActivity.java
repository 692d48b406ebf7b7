/*
 * Shows the leave menu and routes each of its two buttons to its own screen through one shared
 * click handler.
 */
package com.SolreLix.stc.dashboard.admin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.SolreLix.timmyclouds.R;

/**
 * The admin's leave menu: apply a leave for an employee, or approve leaves.
 */
public class LeaveManagementActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leave_management);
		findViewById(R.id.btn_leave_apply).setOnClickListener(this);
		findViewById(R.id.btn_leave_approved).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks are told apart by view id; the default case ignores any other view that might be
		// given this listener.
		switch (v.getId()) {
		case R.id.btn_leave_apply:
			startActivity(new Intent(this, AdminLeaveActivity.class));
			break;
		case R.id.btn_leave_approved:
			startActivity(new Intent(this, AdminLeaveApproved.class));
			break;
		default:
			break;
		}
	}
}
