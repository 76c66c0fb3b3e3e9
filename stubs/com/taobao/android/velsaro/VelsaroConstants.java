// Stand-in for the outside class VelsaroConstants (com.taobao.android.velsaro, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
package com.taobao.android.velsaro;

import android.app.Application;

public class VelsaroConstants {
    public VelsaroConstants() {
    }

    public static final String TTID = "TTID";

    public static boolean initDone;

    public static Object initStartNanos;

    public static boolean nativeReady;

    public static Object trackerExtra;

    public static Object trackerParam;

    public static void init(Application application, String a1, String a2) {
    }
}
