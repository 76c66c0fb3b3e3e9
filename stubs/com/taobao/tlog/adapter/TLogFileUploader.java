// Stand-in for the TLog logging SDK class TLogFileUploader: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.tlog.adapter;

import android.content.Context;

import java.util.Map;

public class TLogFileUploader {
    /** Uploads the log file with the report's parameters; there is no log server here, so nothing is sent. */
    public static void uploadLogFile(Context context, Map<String, Object> params) {
    }
}
