// Stand-in for the message SDK class com.taobao.message.datasdk.facade.dataCompose.d (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.dataCompose;

public class d {
    public static String a(String p0, int p1) { return null; }
}
