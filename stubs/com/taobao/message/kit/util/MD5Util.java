// Stand-in for the message SDK class com.taobao.message.kit.util.MD5Util (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.util;

public class MD5Util {
    public static Object getInstance() { return null; }
}
