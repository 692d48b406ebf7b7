/*
 * Stand-in for the Google Maps SDK (served by no registry reachable here): a move of the camera to a position and/or zoom.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {
	final LatLng target;
	final float zoom;
	final boolean relativeZoom;

	CameraUpdate(LatLng target, float zoom, boolean relativeZoom) {
		this.target = target;
		this.zoom = zoom;
		this.relativeZoom = relativeZoom;
	}
}
