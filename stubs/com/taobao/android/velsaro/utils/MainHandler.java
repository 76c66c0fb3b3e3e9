// Stand-in for the outside class MainHandler (com.taobao.android.velsaro.utils, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.utils;

public class MainHandler {
    public MainHandler() {
    }

    private static MainHandler sharedInstance;

    public static MainHandler getInstance() {
        synchronized (MainHandler.class) {
            if (sharedInstance == null) {
                sharedInstance = new MainHandler();
            }
            return sharedInstance;
        }
    }

    public void post(Object a0) {
    }
}
