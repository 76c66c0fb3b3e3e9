// Stand-in for the outside class ALiFlutter (com.alibaba.aliflutter.api, not served): the members that the app calls, with plain default answers.
package com.alibaba.aliflutter.api;

public class ALiFlutter {
    public ALiFlutter() {
    }

    private static ALiFlutter sharedInstance;

    /** The application Flutter runs in; nothing sets it here, as no Flutter engine is present. */
    public android.app.Application mApplication;

    public ALiFlutter getConfig() {
        return this;
    }

    public static ALiFlutter getInstance() {
        synchronized (ALiFlutter.class) {
            if (sharedInstance == null) {
                sharedInstance = new ALiFlutter();
            }
            return sharedInstance;
        }
    }

    public boolean isInit() {
        return false;
    }
}
