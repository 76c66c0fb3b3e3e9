// Stand-in for the message SDK class com.taobao.message.datasdk.facade.dataCompose.BusinessTracker (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.dataCompose;

public class BusinessTracker {
    public static Object concat(String p0, int p1) { return null; }
}
