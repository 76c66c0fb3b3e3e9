// Stand-in for the outside class AppStats (com.taobao.barrier.core, not served): the members that the app calls, with plain default answers.
package com.taobao.barrier.core;

public class AppStats {
    public AppStats() {
    }

    private static AppStats sharedInstance;

    public String getCurrentActivity() {
        return null;
    }

    public static AppStats getInstance() {
        synchronized (AppStats.class) {
            if (sharedInstance == null) {
                sharedInstance = new AppStats();
            }
            return sharedInstance;
        }
    }
}
