// Stand-in for the message SDK class com.taobao.message.kit.util.AccountUtils (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.util;

public class AccountUtils {
    public static String addCnhHupanPrefix(String p0) { return null; }
    public static String getMainAccountId(String p0) { return null; }
    public static String getPrefixFromUserLongNick(String p0) { return null; }
    public static String getShortNick(String p0) { return null; }
    public static Object getShortSnick(String p0) { return null; }
    public static String hupanIdToTbId(String p0) { return null; }
    public static boolean isAliGroupAccount(String p0) { return false; }
    public static boolean isCnAliChnUserId(Object p0) { return false; }
    public static boolean isCnhHupanUserId(String p0) { return false; }
    public static boolean isNickTargetId(Object p0) { return false; }
}
