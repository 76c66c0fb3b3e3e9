// Stand-in for the TLog logging SDK class FileUploadManager: uploads of log files. There is no
// server here: each request goes to the log and its listener is told the upload failed with
// "no connection".
package com.taobao.tao.log.upload;

import android.util.Log;
import com.taobao.tao.log.statistics.UploadFileType;
import com.taobao.tao.log.statistics.UploadReason;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileUploadManager {
    private static final String TAG = "FileUploadManager";

    private static void fail(List<String> files, FileUploadListener listener) {
        if (listener == null) {
            return;
        }
        if (files == null || files.isEmpty()) {
            listener.onError(null, "NO_CONNECTION", "no connection");
            return;
        }
        for (String file : files) {
            listener.onError(file, "NO_CONNECTION", "no connection");
        }
    }

    public static void uploadTLogFileByTime(long startTime, long endTime, String bizType, String bizCode,
            HashMap<String, String> extra, FileUploadListener listener) {
        Log.d(TAG, "upload log files " + startTime + "-" + endTime + " for " + bizType + "/" + bizCode);
        fail(null, listener);
    }

    public static void uploadCurrentLog(String bizType, String bizCode, Map<String, String> extra,
            FileUploadListener listener) {
        Log.d(TAG, "upload current log for " + bizType + "/" + bizCode);
        fail(null, listener);
    }

    public static void uploadFileByPath(String uploadId, UploadReason reason, ArrayList<String> files,
            UploadFileType type, String bizType, String bizCode, Map extra, FileUploadListener listener, int priority) {
        Log.d(TAG, "upload " + files + " (" + type + ") for " + bizType + "/" + bizCode);
        fail(files, listener);
    }

    public static void uploadUDFFile(List<String> files, String bizType, String bizCode, Map<String, String> extra,
            FileUploadListener listener) {
        Log.d(TAG, "upload " + files + " for " + bizType + "/" + bizCode);
        fail(files, listener);
    }

    public static void uploadUDFFile(List<String> files, String bizType, String bizCode, Map<String, String> extra,
            FileUploadListener listener, int level) {
        uploadUDFFile(files, bizType, bizCode, extra, listener);
    }
}
