// Stand-in for the outside class TinyImageCache (com.alibaba.mobile.tinycanvas.misc, not served): the members that the app calls, with plain default answers.
package com.alibaba.mobile.tinycanvas.misc;

public class TinyImageCache {
    public TinyImageCache() {
    }

    private static TinyImageCache sharedInstance;

    public static TinyImageCache getInstance() {
        synchronized (TinyImageCache.class) {
            if (sharedInstance == null) {
                sharedInstance = new TinyImageCache();
            }
            return sharedInstance;
        }
    }

    public void removeGroup(String a0) {
    }
}
