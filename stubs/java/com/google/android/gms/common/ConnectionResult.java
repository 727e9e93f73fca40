// Stand-in for the services library's ConnectionResult: the result code constants the app checks.
package com.google.android.gms.common;

public class ConnectionResult {

	public static final int SUCCESS = 0;
}
