// Stand-in for the message SDK class com.taobao.message.lab.comfrm.ComponentFrmModule (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.lab.comfrm;

public class ComponentFrmModule {
    public static void init() { }
    public static void init(String p0) { }
}
