// Stand-in for the message SDK class com.taobao.message.groupchat.util.VGroupHelper (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.groupchat.util;

import com.taobao.message.groupchat.model.GroupVO;

public class VGroupHelper {
    public static String navVGroupUrl(GroupVO p0) { return null; }
}
