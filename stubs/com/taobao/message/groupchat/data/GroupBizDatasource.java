// Stand-in for the message SDK class com.taobao.message.groupchat.data.GroupBizDatasource (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.groupchat.data;

import java.util.List;

public class GroupBizDatasource {
    public static Object mergeDatasourceGroupMembers(Object p0, Object p1, String p2, Object p3) { return null; }
    public static Object mergeDatasourceGroupMembers(String p0, Object p1, String p2, Object p3) { return null; }
    public static Object mergeDatasourceGroupMembers(String p0, List<Object> p1, String p2, Object p3) { return null; }
}
