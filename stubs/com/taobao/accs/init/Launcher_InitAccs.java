// Stand-in for the ACCS push-channel SDK class Launcher_InitAccs: the start task that sets up
// the channel, with the logged-in user and the app's services that it binds.
package com.taobao.accs.init;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Launcher_InitAccs {

    // What the start task set up the channel with; a subclass fills them in its initImpl.
    public static boolean mIsInited;
    public static android.content.Context mContext;
    public static String mAppkey;
    public static String mTtid;
    public static String mUserId;
    public static String mSid;
    public static final Map<String, String> SERVICES = new ConcurrentHashMap<>();

    // The receiver the app is bound with: its services are the SERVICES table; bind results and
    // data are only logged, no channel delivering any here.
    public static final com.taobao.accs.IAppReceiver mAppReceiver = new com.taobao.accs.IAppReceiver() {
        @Override public void onBindApp(int errorCode) { android.util.Log.i("Launcher_InitAccs", "onBindApp " + errorCode); }
        @Override public void onBindUser(String userId, int errorCode) { android.util.Log.i("Launcher_InitAccs", "onBindUser " + errorCode); }
        @Override public void onUnbindApp(int errorCode) { }
        @Override public void onUnbindUser(int errorCode) { }
        @Override public void onSendData(String dataId, int errorCode) { }
        @Override public void onData(String userId, String dataId, byte[] data) { }
        @Override public String getService(String serviceId) { return serviceId == null ? null : SERVICES.get(serviceId); }
        @Override public Map<String, String> getAllServices() { return SERVICES; }
    };

    public void init(Application application, HashMap<String, Object> params) {
        initImpl(application, params, 0);
    }

    public void initImpl(Application application, HashMap<String, Object> params, int adaemonDelayTimeInSecs) {
    }
}
