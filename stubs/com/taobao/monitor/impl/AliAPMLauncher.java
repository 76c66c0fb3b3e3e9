// Stand-in for the APM SDK class AliAPMLauncher: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.impl;

import android.util.Log;

public class AliAPMLauncher {
    public static void updateDeviceId(String value) {
        Log.d("AliAPMLauncher", "updateDeviceId: " + String.valueOf(value));
    }
}
