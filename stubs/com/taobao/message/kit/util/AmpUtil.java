// Stand-in for the message SDK class com.taobao.message.kit.util.AmpUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.util;

public class AmpUtil {
    public static String createPrivateCcode(long p0, Long p1, int p2) { return null; }
    public static String getContactIdFromOldPrivateCcode(String p0) { return null; }
    public static String getGroupIdFromOldGroupCcode(String p0, String p1) { return null; }
    public static String getOldGroupCcodeFromGroupId(String p0) { return null; }
    public static boolean isGroupCcode(String p0) { return false; }
    public static boolean isPrivateCcode(String p0) { return false; }
    public static String new2OldGroupCcode(String p0) { return null; }
    public static String new2OldPrivateCcode(String p0) { return null; }
}
