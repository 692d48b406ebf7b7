/*
 * Stand-in for the Google Maps SDK (served by no registry reachable here): a fragment showing a plain placeholder where the map would be drawn; getMapAsync hands
 * its map over on the main thread, as the real one does.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {
	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView placeholder = new TextView(getActivity());
		placeholder.setText("Map");
		placeholder.setGravity(Gravity.CENTER);
		placeholder.setBackgroundColor(Color.rgb(200, 230, 201));
		return placeholder;
	}

	/**
	 * Any thread may call this here, while the Maps SDK requires the main thread.
	 */
	public void getMapAsync(final OnMapReadyCallback callback) {
		if (map == null) {
			map = new GoogleMap(getActivity());
		}
		new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
	}
}
