// Stand-in for the outside class VelsaRo (com.taobao.android.velsaro, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
package com.taobao.android.velsaro;

public class VelsaRo {
    public VelsaRo() {
    }

    public static java.lang.String getAppName() {
        return null;
    }

    public static android.content.Context getApplication() {
        return null;
    }

    public static java.lang.String getTTID() {
        return null;
    }

    public static boolean isInitEnd() {
        return false;
    }

    public static int loadBaseLib() {
        return 0;
    }

    public static void registerFeatureListener(String a0, Object a1, Object a2) {
    }
}
