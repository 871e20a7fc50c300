// Stand-in for Google Play services (play-services-base, an AAR only): result codes.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
