// Stand-in for the message SDK class com.taobao.message.launcher.utils.RelationUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.launcher.utils;

import java.util.List;

public class RelationUtil {
    public static List<String> getBizTypeList(String p0) { return null; }
}
