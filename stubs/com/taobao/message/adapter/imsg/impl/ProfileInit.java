// Stand-in for the message SDK class com.taobao.message.adapter.imsg.impl.ProfileInit (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.adapter.imsg.impl;

public class ProfileInit {
    public static void init(String p0, String p1, String p2) { }
}
