// Stand-in for the message SDK class com.taobao.message.uikit.util.UIEnv (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.util;

public class UIEnv {
    public static Object getFileProviderAuthority() { return null; }
    public static boolean isOpenNotification() { return false; }
    public static void setFileProviderAuthority(String p0) { }
    public static void setIsOpenNotification(boolean p0) { }
}
