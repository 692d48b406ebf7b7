/*
 * Stand-in for the Google Maps SDK (served by no registry reachable here).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {
	public static CameraUpdate newLatLng(LatLng target) {
		return new CameraUpdate(target, 0, true);
	}

	public static CameraUpdate zoomBy(float amount) {
		return new CameraUpdate(null, amount, true);
	}

	public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
		return new CameraUpdate(target, zoom, false);
	}
}
