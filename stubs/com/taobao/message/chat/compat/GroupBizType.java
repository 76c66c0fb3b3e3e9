// Stand-in for the message SDK class com.taobao.message.chat.compat.GroupBizType (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.compat;

public class GroupBizType {
    public static Object common;
    public static Object saohuo;
}
