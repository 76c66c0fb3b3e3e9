// Stand-in for the IM SDK class ResourceUtil (com.alibaba.mobileim.utility.ResourceUtil): an IM SDK helper; what needs the IM server or engine answers absent, the rest hands on to Android (only the members that the app calls).
package com.alibaba.mobileim.utility;

public class ResourceUtil {
    public static int getDrawableIdByName(android.content.Context p0, String p1) {
        return 0;
    }
}
