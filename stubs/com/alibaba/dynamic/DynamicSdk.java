// Stand-in for the outside class DynamicSdk (com.alibaba.dynamic, not served): the members that the app calls, with plain default answers.
package com.alibaba.dynamic;

public class DynamicSdk {
    public DynamicSdk() {
    }

    private static DynamicSdk sharedInstance;

    public static DynamicSdk getInstance() {
        synchronized (DynamicSdk.class) {
            if (sharedInstance == null) {
                sharedInstance = new DynamicSdk();
            }
            return sharedInstance;
        }
    }

    public boolean isSdkWork() {
        return false;
    }

    public String redirectUrl(String a0) {
        return null;
    }

    public void redirectUrlFailed(String a0) {
    }
}
