// Stand-in for the outside class AppsFlyerLib (com.appsflyer, not served): the members that the app calls, with plain default answers.
package com.appsflyer;

import android.content.Context;

public class AppsFlyerLib {
    public AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return new AppsFlyerLib();
    }

    public void init(String a0, Object a1, Context a2) {
    }

    public void logEvent(Context a0, String a1, Object a2) {
    }

    public void setDebugLog(boolean a0) {
    }

    public void setMinTimeBetweenSessions(int a0) {
    }

    public <T> T start(Context a0, String a1, Object a2) {
        return null;
    }
}
