// Stand-in for the security client SDK (com.alibaba.security) class DisplayUtils: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.common.utils;

public class DisplayUtils {

    public java.lang.Object getWidth(android.content.Context p0) {
        return null;
    }

    public java.lang.Object getDisplayCenterY(android.content.Context p0) {
        return null;
    }

    public java.lang.Object getDisplayCircleRadius(android.content.Context p0) {
        return null;
    }

    public static void setScreenBrightness(android.app.Activity p0, int p1) {
        
    }
}
