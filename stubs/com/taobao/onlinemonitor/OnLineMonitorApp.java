// Stand-in for the outside class OnLineMonitorApp (com.taobao.onlinemonitor, not served): the members that the app calls, with plain default answers.
package com.taobao.onlinemonitor;

import android.app.Application;
import android.content.Context;

public class OnLineMonitorApp {
    public OnLineMonitorApp() {
    }

    public static boolean sPublishRelease;

    public static void init(Application application, Context context) {
    }

    public static void setBootInfo(String[] a0, long a1) {
    }
}
