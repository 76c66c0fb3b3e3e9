// Stand-in for the message SDK class com.taobao.message.kit.util.MsgCenterUtils (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.util;

import java.util.Map;

public class MsgCenterUtils {
    public static Map<String,String> parseBody(String p0) { return null; }
}
