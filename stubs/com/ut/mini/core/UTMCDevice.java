// Stand-in for the UT user-tracking SDK class UTMCDevice: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.mini.core;

import android.content.Context;
import android.util.Log;

public class UTMCDevice {
    public static java.util.Map<String, Object> getDeviceInfo(Context context) {
        return new java.util.HashMap<>();
    }

    public static void updateNetworkStatus(Context context) {
        Log.d("UTMCDevice", "updateNetworkStatus: " + String.valueOf(context));
    }
}
