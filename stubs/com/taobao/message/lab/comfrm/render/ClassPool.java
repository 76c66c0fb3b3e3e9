// Stand-in for the message SDK class com.taobao.message.lab.comfrm.render.ClassPool (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.lab.comfrm.render;

public class ClassPool {
    public static ClassPool instance() { return null; }
    public void put(String p0, Class p1) { }
}
