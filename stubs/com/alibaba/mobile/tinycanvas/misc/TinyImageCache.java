// Stand-in for the outside class TinyImageCache (com.alibaba.mobile.tinycanvas.misc, not served): the members that the app calls, with plain default answers.
package com.alibaba.mobile.tinycanvas.misc;

public class TinyImageCache {
    public TinyImageCache() {
    }

    public static TinyImageCache getInstance() {
        return new TinyImageCache();
    }

    public void removeGroup(String a0) {
    }
}
