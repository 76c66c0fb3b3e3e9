// Stand-in for the TLog logging SDK class TLogInterceptorManager: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.tao.log.interceptor;

import android.util.Log;
import com.taobao.tao.log.LogCategory;
import com.taobao.tao.log.LogLevel;

public class TLogInterceptorManager {
    public static void onWriteRawLog(LogLevel logLevel, LogCategory logCategory, String value, String value2, String value3) {
        Log.d("TLogInterceptorManager", "onWriteRawLog: " + String.valueOf(logLevel) + ", " + String.valueOf(logCategory) + ", " + String.valueOf(value) + ", " + String.valueOf(value2) + ", " + String.valueOf(value3));
    }

    public static void dispatchMiveLia(ISpanLogCallback iSpanLogCallback, Object value) {
        Log.d("TLogInterceptorManager", "dispatchMiveLia: " + String.valueOf(iSpanLogCallback) + ", " + String.valueOf(value));
    }
}
