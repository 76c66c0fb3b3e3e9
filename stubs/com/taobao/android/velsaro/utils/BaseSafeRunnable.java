// Stand-in for the outside class BaseSafeRunnable (com.taobao.android.velsaro.utils, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.utils;

public class BaseSafeRunnable {
    public BaseSafeRunnable() {
    }

    public BaseSafeRunnable(String a0) {
    }

    public void safeRun() {
    }
}
