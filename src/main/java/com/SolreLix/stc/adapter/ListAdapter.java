/*
 * Binds ReportPojo items to rows of four text views, reusing recycled rows.
 */
package com.SolreLix.stc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.SolreLix.stc.data.ReportPojo;
import com.SolreLix.timmyclouds.R;

import java.util.ArrayList;

/**
 * One row of today's attendance: in, out, status and hours worked; a missing value shows empty.
 */
public class ListAdapter extends ArrayAdapter<ReportPojo> {
	private final int layout;

	public ListAdapter(Context context, int layout, ArrayList<ReportPojo> items) {
		super(context, layout, items);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row still holds the previous item's texts, so every field is set each time,
		// empty ones included.
		View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
		ReportPojo item = getItem(position);
		show(row, R.id.tv_in1, item.getIn1());
		show(row, R.id.tv_out1, item.getOut1());
		show(row, R.id.tv_status, item.getStatus());
		show(row, R.id.tv_hours, item.getHoursWorks());
		return row;
	}

	/**
	 * Null becomes an empty string so a missing value clears the view instead of leaving old text;
	 * e.g. a null out time shows blank.
	 */
	private static void show(View row, int id, String value) {
		((TextView) row.findViewById(id)).setText(value == null ? "" : value);
	}
}
