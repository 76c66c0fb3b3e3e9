// Stand-in for the message SDK class com.taobao.message.groupchat.util.GroupTargetUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.groupchat.util;

import java.util.ArrayList;
import java.util.List;

public class GroupTargetUtil {
    public static List<String> groupTargetListToGroupIdList(Object p0) { return null; }
    public static Object userIdListToUserTargetList(String p0, Object p1) { return null; }
    public static List<String> userTargetListToUserIdList(Object p0) { return null; }
    public static Object userIdListToUserTargetList(String p0, ArrayList<String> p1) { return null; }
    public static Object userIdListToUserTargetList(String p0, List<String> p1) { return null; }
}
