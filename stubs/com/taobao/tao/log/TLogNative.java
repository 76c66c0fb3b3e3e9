// Stand-in for the TLog logging SDK class TLogNative: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.tao.log;

import android.util.Log;

public class TLogNative {
    public static void writeLog(LogCategory logCategory, LogLevel logLevel, String value, String value2, String value3) {
        Log.d("TLogNative", "writeLog: " + String.valueOf(logCategory) + ", " + String.valueOf(logLevel) + ", " + String.valueOf(value) + ", " + String.valueOf(value2) + ", " + String.valueOf(value3));
    }
}
