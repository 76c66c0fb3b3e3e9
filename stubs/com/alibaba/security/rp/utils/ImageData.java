// Stand-in for the real-person verification SDK (com.alibaba.security.rp) class ImageData: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.rp.utils;

public class ImageData {

    public java.lang.Object getPath() {
        return null;
    }

    public java.lang.String getGestureUrl() {
        return null;
    }

    public java.lang.Object getType() {
        return null;
    }
}
