/*
 * Builds its list from CommonMethod's shared static message vector when the screen is created, one
 * simple text row per message in the vector's order.
 */
package com.SolreLix.stc.dashboard.admin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.SolreLix.stc.utils.CommonMethod;
import com.SolreLix.timmyclouds.R;

/**
 * Lists the notification messages the admin board has received.
 */
public class NotisficationActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notisfication);
		((ListView) findViewById(R.id.lv_notification)).setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, CommonMethod.vectNotificationMessages));
	}
}
