// Stand-in for the umbrella link-tracking SDK class UMLinkLogInterface: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.android.umbrella.link;

import android.util.Log;
import com.alibaba.android.umbrella.link.export.UMUserData;
import java.util.Map;

public class UMLinkLogInterface {
    public void commitFailure(String value, String value2, String value3, String value4, String value5, Map<String,String> map, String value6, String value7) {
        Log.d("UMLinkLogInterface", "commitFailure: " + String.valueOf(value) + ", " + String.valueOf(value2) + ", " + String.valueOf(value3) + ", " + String.valueOf(value4) + ", " + String.valueOf(value5) + ", " + String.valueOf(map) + ", " + String.valueOf(value6) + ", " + String.valueOf(value7));
    }

    public void commitSuccess(String value, String value2, String value3, String value4, String value5, Map<String,String> map) {
        Log.d("UMLinkLogInterface", "commitSuccess: " + String.valueOf(value) + ", " + String.valueOf(value2) + ", " + String.valueOf(value3) + ", " + String.valueOf(value4) + ", " + String.valueOf(value5) + ", " + String.valueOf(map));
    }

    public void logError(String value, String value2, String value3, Object value4, String value5, String value6, Object value7, UMUserData uMUserData) {
        Log.d("UMLinkLogInterface", "logError: " + String.valueOf(value) + ", " + String.valueOf(value2) + ", " + String.valueOf(value3) + ", " + String.valueOf(value4) + ", " + String.valueOf(value5) + ", " + String.valueOf(value6) + ", " + String.valueOf(value7) + ", " + String.valueOf(uMUserData));
    }

    public void logInfo(String value, String value2, String value3, Object value4, Object value5, UMUserData uMUserData) {
        Log.d("UMLinkLogInterface", "logInfo: " + String.valueOf(value) + ", " + String.valueOf(value2) + ", " + String.valueOf(value3) + ", " + String.valueOf(value4) + ", " + String.valueOf(value5) + ", " + String.valueOf(uMUserData));
    }
}
