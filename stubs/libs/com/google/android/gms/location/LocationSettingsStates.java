/*
 * Stand-in for Google Play services (served by no registry reachable here): whether a location provider is usable.
 */
package com.google.android.gms.location;

public class LocationSettingsStates {
	public final boolean locationUsable;

	LocationSettingsStates(boolean locationUsable) {
		this.locationUsable = locationUsable;
	}
}
