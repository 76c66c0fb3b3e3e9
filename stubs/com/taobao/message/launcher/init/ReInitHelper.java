// Stand-in for the message SDK class com.taobao.message.launcher.init.ReInitHelper (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.launcher.init;

public class ReInitHelper {
    public static Object reInit(Object p0, Object p1) { return null; }
}
