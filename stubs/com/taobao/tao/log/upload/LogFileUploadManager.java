// Stand-in for the TLog logging SDK class LogFileUploadManager: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.tao.log.upload;

import android.util.Log;

public class LogFileUploadManager {
    public static void a(LogFileUploadManager logFileUploadManager) {
        Log.d("LogFileUploadManager", "a: " + String.valueOf(logFileUploadManager));
    }
}
