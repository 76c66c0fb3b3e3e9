// Stand-in for the outside class ALiFlutter (com.alibaba.aliflutter.api, not served): the members that the app calls, with plain default answers.
package com.alibaba.aliflutter.api;

public class ALiFlutter {
    public ALiFlutter() {
    }

    public Object mApplication;

    public ALiFlutter getConfig() {
        return this;
    }

    public static ALiFlutter getInstance() {
        return new ALiFlutter();
    }

    public boolean isInit() {
        return false;
    }
}
