// Stand-in for the TLog logging SDK class TTraceLog: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.tao.log;

import android.util.Log;

public class TTraceLog {
    public static void event(String value, String value2, String value3, String value4, long number, String value5, String value6, String value7, Object value8, String value9) {
        Log.d("TTraceLog", "event: " + String.valueOf(value) + ", " + String.valueOf(value2) + ", " + String.valueOf(value3) + ", " + String.valueOf(value4) + ", " + String.valueOf(number) + ", " + String.valueOf(value5) + ", " + String.valueOf(value6) + ", " + String.valueOf(value7) + ", " + String.valueOf(value8) + ", " + String.valueOf(value9));
    }
}
