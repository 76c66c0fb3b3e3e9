// Stand-in for the Huawei HMS class ConnectionResult: availability codes of HMS.
package com.huawei.hms.api;

public class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
