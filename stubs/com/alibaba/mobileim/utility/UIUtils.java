// Stand-in for the IM SDK class UIUtils (com.alibaba.mobileim.utility.UIUtils): an IM SDK helper; what needs the IM server or engine answers absent, the rest hands on to Android (only the members that the app calls).
package com.alibaba.mobileim.utility;

public class UIUtils {
    public static String getDisplayName(java.util.List p0, int p1, String p2) {
        return null;
    }

    public static boolean isMyselfMsg(com.alibaba.mobileim.conversation.YWMessage p0, String p1) {
        return false;
    }
}
