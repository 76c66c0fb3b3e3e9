// Stand-in for the outside class AppStats (com.taobao.barrier.core, not served): the members that the app calls, with plain default answers.
package com.taobao.barrier.core;

public class AppStats {
    public AppStats() {
    }

    public String getCurrentActivity() {
        return null;
    }

    public static AppStats getInstance() {
        return new AppStats();
    }
}
