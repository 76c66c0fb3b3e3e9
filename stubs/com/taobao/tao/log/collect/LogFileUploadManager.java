// Stand-in for the TLog logging SDK class LogFileUploadManager: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.tao.log.collect;

import android.content.Context;
import android.util.Log;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogFileUploadManager {
    private final Map<String, Object> values = new HashMap<>();

    private static final LogFileUploadManager INSTANCE = new LogFileUploadManager();

    public static LogFileUploadManager getInstances(Context context) {
        return INSTANCE;
    }

    public void addFiles(List<String> list) {
        values.put("files", list);
    }

    public int getUploadTaskCount() {
        Object v = values.get("uploadTaskCount");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public void isForceUpload(boolean flag) {
        Log.d("LogFileUploadManager", "isForceUpload: " + String.valueOf(flag));
    }

    public boolean isUploading() {
        Object v = values.get("uploading");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public void setReportParams(Map<String,String> map) {
        values.put("reportParams", map);
    }

    public void setExtData(com.alibaba.fastjson.JSONObject extData) {
        values.put("extData", extData);
    }

    public void setType(String value) {
        values.put("type", value);
    }

    public void startUpload() {
    }

    public void cancelUploadTask() {
    }

    public void setLogFileUploader(LogFileUploader logFileUploader) {
        values.put("logFileUploader", logFileUploader);
    }
}
