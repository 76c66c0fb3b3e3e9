// Stand-in for the TLog logging SDK class CommonUDFUploader: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.tao.log.uploader.service;

import android.content.Context;
import android.util.Log;

public class CommonUDFUploader {
    public static void a(Context context, TLogUploadMsg tLogUploadMsg, TLogFileUploaderCallBack tLogFileUploaderCallBack) {
        Log.d("CommonUDFUploader", "a: " + String.valueOf(context) + ", " + String.valueOf(tLogUploadMsg) + ", " + String.valueOf(tLogFileUploaderCallBack));
    }
}
