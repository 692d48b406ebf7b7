/*
 * Stand-in for the Google Maps SDK (served by no registry reachable here).
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
	void onMapReady(GoogleMap map);
}
