// Stand-in for the TLog logging SDK class FileUploadManager: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.tao.log.upload;

import android.util.Log;
import com.taobao.tao.log.statistics.UploadFileType;
import java.util.ArrayList;
import java.util.HashMap;

public class FileUploadManager {
    public static void uploadTLogFileByTime(long number, long number2, String value, String value2, HashMap<String,String> map, FileUploadListener fileUploadListener) {
        Log.d("FileUploadManager", "uploadTLogFileByTime: " + String.valueOf(number) + ", " + String.valueOf(number2) + ", " + String.valueOf(value) + ", " + String.valueOf(value2) + ", " + String.valueOf(map) + ", " + String.valueOf(fileUploadListener));
    }

    public static void uploadFileByPath(Object value, Object value2, ArrayList<String> arrayList, UploadFileType uploadFileType, String value3, String value4, Object value5, Object value6, int number) {
        Log.d("FileUploadManager", "uploadFileByPath: " + String.valueOf(value) + ", " + String.valueOf(value2) + ", " + String.valueOf(arrayList) + ", " + String.valueOf(uploadFileType) + ", " + String.valueOf(value3) + ", " + String.valueOf(value4) + ", " + String.valueOf(value5) + ", " + String.valueOf(value6) + ", " + String.valueOf(number));
    }

    public static void uploadFileByPath(Object value, Object value2, ArrayList<String> arrayList, UploadFileType uploadFileType, String value3, String value4, HashMap map, FileUploadListener fileUploadListener, int number) {
        Log.d("FileUploadManager", "uploadFileByPath: " + String.valueOf(value) + ", " + String.valueOf(value2) + ", " + String.valueOf(arrayList) + ", " + String.valueOf(uploadFileType) + ", " + String.valueOf(value3) + ", " + String.valueOf(value4) + ", " + String.valueOf(map) + ", " + String.valueOf(fileUploadListener) + ", " + String.valueOf(number));
    }
}
