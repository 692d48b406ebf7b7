/*
 * Stand-in for the Google Maps SDK (served by no registry reachable here): the map's gesture settings.
 */
package com.google.android.gms.maps;

public class UiSettings {
	private boolean zoomGesturesEnabled = true;

	/**
	 * The flag is only stored, so zoom gestures are never turned off, unlike the Maps SDK.
	 */
	public void setZoomGesturesEnabled(boolean enabled) {
		zoomGesturesEnabled = enabled;
	}
}
