/*
 * Stand-in for the Google Maps SDK (served by no registry reachable here): keeps the map type, markers and camera, draws nothing, and, with my-location on and a
 * listener set, forwards each fix of the device's LocationManager to the listener as the real
 * map's my-location layer does. Like the real map, it refuses my-location while the app holds no
 * location permission.
 */
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_HYBRID = 4;

	public interface OnMyLocationChangeListener {
		void onMyLocationChange(Location location);
	}

	public interface OnMyLocationButtonClickListener {
		boolean onMyLocationButtonClick();
	}

	private final Context context;
	private final LocationManager locationManager;
	private final UiSettings uiSettings = new UiSettings();
	private final List<MarkerOptions> markers = new ArrayList<>();
	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled;
	private OnMyLocationChangeListener myLocationListener;
	private OnMyLocationButtonClickListener myLocationButtonListener;
	private LatLng cameraTarget;
	private float cameraZoom;
	private final LocationListener fixes = location -> {
		if (myLocationListener != null) {
			myLocationListener.onMyLocationChange(location);
		}
	};

	GoogleMap(Context context) {
		this.context = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public int getMapType() {
		return mapType;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationEnabled(boolean enabled) {
		if (enabled && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			throw new SecurityException("my-location needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
		}
		myLocationEnabled = enabled;
		followFixes();
	}

	public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
		myLocationListener = listener;
		followFixes();
	}

	public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
		myLocationButtonListener = listener;
	}

	private void followFixes() {
		locationManager.removeUpdates(fixes);
		if (myLocationEnabled && myLocationListener != null) {
			for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
				locationManager.requestLocationUpdates(provider, 0, 0, fixes, Looper.getMainLooper());
			}
		}
	}

	public void clear() {
		markers.clear();
	}

	/**
	 * Keeps the options and returns nothing, where the real map returns a Marker.
	 */
	public void addMarker(MarkerOptions marker) {
		markers.add(marker);
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null) {
			cameraTarget = update.target;
		}
		// Zoom is summed or set with no clamping, unlike the real map, which keeps zoom within its
		// minimum and maximum levels.
		cameraZoom = update.relativeZoom ? cameraZoom + update.zoom : update.zoom;
	}

	/**
	 * Jumps at once with no animation, unlike the real map.
	 */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}
}
