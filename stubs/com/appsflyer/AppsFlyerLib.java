// Stand-in for the outside class AppsFlyerLib (com.appsflyer, not served): the members that the app calls, with plain default answers.
package com.appsflyer;

import android.content.Context;

public class AppsFlyerLib {
    public AppsFlyerLib() {
    }

    private static AppsFlyerLib sharedInstance;

    public static AppsFlyerLib getInstance() {
        synchronized (AppsFlyerLib.class) {
            if (sharedInstance == null) {
                sharedInstance = new AppsFlyerLib();
            }
            return sharedInstance;
        }
    }

    public void init(String a0, Object a1, Context context) {
    }

    public void logEvent(Context context, String a1, Object a2) {
    }

    public void setDebugLog(boolean a0) {
    }

    public void setMinTimeBetweenSessions(int a0) {
    }

    public void start(Context context, String a1, Object a2) {
    }
}
