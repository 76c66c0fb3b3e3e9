// Stand-in for the UT user-tracking SDK class UTAnalytics: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.mini;

import android.app.Application;
import android.util.Log;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import java.util.HashMap;
import java.util.Map;

public class UTAnalytics {
    private static final UTAnalytics INSTANCE = new UTAnalytics();

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    private final Map<String, Object> values = new HashMap<>();

    public void dispatchLocalHits() {
    }

    public UTTracker getDefaultTracker() {
        Object v = values.get("defaultTracker");
        return v instanceof UTTracker ? (UTTracker) v : null;
    }

    public Object getTracker(String value) {
        Object v = values.get(value);
        return v instanceof Object ? (Object) v : null;
    }

    public Object getUTSceneTracker() {
        Object v = values.get("uTSceneTracker");
        return v instanceof Object ? (Object) v : null;
    }

    public boolean isInit() {
        Object v = values.get("init");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public void setAppApplicationInstance(Application application) {
        values.put("appApplicationInstance", application);
    }

    public void setAppApplicationInstance(Application application, IUTApplication iUTApplication) {
        values.put("appApplicationInstance", java.util.Arrays.asList(application, iUTApplication));
    }

    public void setAppApplicationInstance(Object value, IUTApplication iUTApplication) {
        values.put("appApplicationInstance", java.util.Arrays.asList(value, iUTApplication));
    }

    public void setContext(Application application) {
        values.put("context", application);
    }

    public void setRequestAuthentication(UTSecuritySDKRequestAuthentication uTSecuritySDKRequestAuthentication) {
        values.put("requestAuthentication", uTSecuritySDKRequestAuthentication);
    }

    public void turnOffAutoPageTrack() {
    }

    public void turnOffCrashHandler() {
    }

    public void turnOnDebug() {
    }

    public void updateSessionProperties(Map<String,String> map) {
        Log.d("UTAnalytics", "updateSessionProperties: " + String.valueOf(map));
    }

    public void updateUserAccount(String value, String value2) {
        Log.d("UTAnalytics", "updateUserAccount: " + String.valueOf(value) + ", " + String.valueOf(value2));
    }

    public void updateUserAccount(String value, String value2, Object value3) {
        Log.d("UTAnalytics", "updateUserAccount: " + String.valueOf(value) + ", " + String.valueOf(value2) + ", " + String.valueOf(value3));
    }
}
