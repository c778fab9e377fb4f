/*
 * Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult (not served as
 * a jar): the status codes that GooglePlayServicesUtil answers.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
