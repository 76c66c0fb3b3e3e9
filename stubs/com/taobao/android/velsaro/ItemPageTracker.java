// Stand-in for the outside class ItemPageTracker (com.taobao.android.velsaro, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
package com.taobao.android.velsaro;

import android.app.Activity;

public class ItemPageTracker {
    public ItemPageTracker() {
    }

    public static void trackPageEnter(String a0, String a1, Activity activity) {
    }

    public static void trackPageLeave(String a0, String a1, Object a2, Activity activity) {
    }
}
