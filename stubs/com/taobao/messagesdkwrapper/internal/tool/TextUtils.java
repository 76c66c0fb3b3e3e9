// Stand-in for the message SDK class com.taobao.messagesdkwrapper.internal.tool.TextUtils (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.internal.tool;

public class TextUtils {
    public static boolean isEmpty(String p0) { return false; }
}
