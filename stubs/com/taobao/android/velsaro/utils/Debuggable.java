// Stand-in for the outside class Debuggable (com.taobao.android.velsaro.utils, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.utils;

public class Debuggable {
    public Debuggable() {
    }

    public static boolean isDebug() {
        return false;
    }
}
