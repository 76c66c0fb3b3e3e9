// Stand-in for the outside class MainHandler (com.taobao.android.velsaro.utils, not served): the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.utils;

public class MainHandler {
    public MainHandler() {
    }

    public static MainHandler getInstance() {
        return new MainHandler();
    }

    public <T> T post(Object a0) {
        return null;
    }
}
