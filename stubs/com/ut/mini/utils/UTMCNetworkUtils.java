// Stand-in for the UT user-tracking SDK class UTMCNetworkUtils: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.mini.utils;

import android.content.Context;

public class UTMCNetworkUtils {
    public static String[] getNetworkState(Context context) {
        return null;
    }

    public static boolean isConnectInternet(Context context) {
        return false;
    }
}
