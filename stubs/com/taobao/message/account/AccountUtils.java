// Stand-in for the message SDK class com.taobao.message.account.AccountUtils (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.account;

public class AccountUtils {
    public static String getUserId(String p0) { return null; }
    public static Object isCnTaobaoUserId(String p0) { return null; }
}
