// Stand-in for the message SDK class com.taobao.message.groupchat.util.GroupTargetUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.groupchat.util;

public class GroupTargetUtil {
    public static Object groupTargetListToGroupIdList(Object p0) { return null; }
    public static Object userIdListToUserTargetList(String p0, Object p1) { return null; }
    public static Object userTargetListToUserIdList(Object p0) { return null; }
}
