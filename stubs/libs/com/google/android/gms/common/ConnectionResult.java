/*
 * Stand-in for Google Play services (served by no registry reachable here): the result code of a connection.
 */
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
}
