/*
 * Stand-in for Google Play services (served by no registry reachable here): checks the device's location providers; SUCCESS when one is on, else a resolution is
 * required.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class SettingsApi {
	/**
	 * The request is ignored; any enabled GPS or network provider passes.
	 */
	public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
		LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
		boolean usable = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		Status status = new Status(usable ? LocationSettingsStatusCodes.SUCCESS : LocationSettingsStatusCodes.RESOLUTION_REQUIRED);
		return new PendingResult<>(new LocationSettingsResult(status, new LocationSettingsStates(usable)));
	}
}
