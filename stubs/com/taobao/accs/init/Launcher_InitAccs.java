// Stand-in for the ACCS push-channel SDK class Launcher_InitAccs: the start task that sets up
// the channel, with the logged-in user and the app's services that it binds.
package com.taobao.accs.init;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Launcher_InitAccs {

    public static String mUserId;
    public static String mSid;
    public static final Map<String, String> SERVICES = new ConcurrentHashMap<>();

    public void init(Application application, HashMap<String, Object> params) {
        initImpl(application, params, 0);
    }

    public void initImpl(Application application, HashMap<String, Object> params, int adaemonDelayTimeInSecs) {
    }
}
