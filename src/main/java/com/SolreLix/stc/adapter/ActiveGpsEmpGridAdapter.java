/*
 * Fills the active-GPS grid cells from GpsActiveEmpPojo items, reusing a recycled cell when the
 * grid offers one.
 */
package com.SolreLix.stc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SolreLix.stc.data.GpsActiveEmpPojo;
import com.SolreLix.timmyclouds.R;

import java.util.ArrayList;

/**
 * One grid cell an employee: code, name and tracker state, the background coloured by the state
 * (0 off, 1 on, 2 on but the employee's GPS is off).
 */
public class ActiveGpsEmpGridAdapter extends ArrayAdapter<GpsActiveEmpPojo> {
	private final Activity activity;
	private final int layout;

	public ActiveGpsEmpGridAdapter(Activity activity, int layout, ArrayList<GpsActiveEmpPojo> items) {
		super(activity, layout, items);
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating with the parent and false takes the parent's layout parameters without
		// attaching the view, which the grid does itself.
		View row = convertView != null ? convertView : activity.getLayoutInflater().inflate(layout, parent, false);
		GpsActiveEmpPojo item = getItem(position);
		((TextView) row.findViewById(R.id.grid_text_code)).setText(item.getEmpcode());
		((TextView) row.findViewById(R.id.grid_text_name)).setText(item.getEmpName());
		// Only "0" reads as off; any other value, null included, shows Tracker:ON.
		boolean off = "0".equals(item.getGpsActive());
		((TextView) row.findViewById(R.id.grid_text_status)).setText(off ? "Tracker:OFF" : "Tracker:ON");
		// "2" picks the no-signal colour and any other non-"0" value the plain on colour; e.g. "2"
		// shows Tracker:ON on gps_on_no_signal.
		int colour = off ? R.color.gps_off : "2".equals(item.getGpsActive()) ? R.color.gps_on_no_signal : R.color.gps_on;
		((LinearLayout) row.findViewById(R.id.ll_gps_bg)).setBackgroundColor(activity.getResources().getColor(colour));
		return row;
	}
}
