// Stand-in for the message SDK class com.taobao.message.kit.permission.Miui (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.permission;

public class Miui {
    public static boolean rom() { return false; }
}
