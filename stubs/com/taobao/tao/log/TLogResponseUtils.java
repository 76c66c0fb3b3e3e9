// Stand-in for the TLog logging SDK class TLogResponseUtils: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.tao.log;

import android.util.Log;
import java.util.Map;

public class TLogResponseUtils {
    public static void sendResponse(int number, String value, String value2, Map<String,String> map, boolean flag, Object value3) {
        Log.d("TLogResponseUtils", "sendResponse: " + String.valueOf(number) + ", " + String.valueOf(value) + ", " + String.valueOf(value2) + ", " + String.valueOf(map) + ", " + String.valueOf(flag) + ", " + String.valueOf(value3));
    }
}
