// Stand-in for the TLog logging SDK class FileUploadManager: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.tao.log.upload;

import android.util.Log;
import java.util.HashMap;

public class FileUploadManager {
    public static void uploadTLogFileByTime(long number, long number2, String value, String value2, HashMap<String,String> map, FileUploadListener fileUploadListener) {
        Log.d("FileUploadManager", "uploadTLogFileByTime: " + String.valueOf(number) + ", " + String.valueOf(number2) + ", " + String.valueOf(value) + ", " + String.valueOf(value2) + ", " + String.valueOf(map) + ", " + String.valueOf(fileUploadListener));
    }
}
