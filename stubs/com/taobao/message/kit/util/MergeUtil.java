// Stand-in for the message SDK class com.taobao.message.kit.util.MergeUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.util;

public class MergeUtil {
    public static final String INSTANCE = "INSTANCE";
}
