// Stand-in for the IM SDK class IMUITools (com.alibaba.mobileim.utility.IMUITools): an IM SDK helper; what needs the IM server or engine answers absent, the rest hands on to Android (only the members that the app calls).
package com.alibaba.mobileim.utility;

public class IMUITools {
    public static <T> T inflateViewStubIfNecessary(android.view.View p0) {
        return null;
    }

    public static <T> T dip2px(android.content.Context p0, int p1) {
        return null;
    }

    public static void removeMarginTop(Object p0) {
    }
}
