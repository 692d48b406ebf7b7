/*
 * Stand-in for Google Play services (served by no registry reachable here).
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
	void onResult(R result);
}
