// Stand-in for the outside class WalleLogger (com.taobao.android.velsaro.safe, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.safe;

public class WalleLogger {
    public WalleLogger() {
    }

    public static boolean isAllowReport() {
        return false;
    }
}
