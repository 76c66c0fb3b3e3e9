// Stand-in for the message SDK class com.taobao.message.uikit.util.UiUtils (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.util;

public class UiUtils {
    public static Object getIconFont(Object p0, int p1, int p2, String p3) { return null; }
    public static int getKeyBoardHeight() { return 0; }
    public static boolean isFastDoubleClick() { return false; }
    public static boolean isFastDoubleClick(int p0) { return false; }
    public static boolean isTouchOutOfRange(int p0, int p1, int p2, int p3, int p4, int p5) { return false; }
}
