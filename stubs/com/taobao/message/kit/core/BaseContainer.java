// Stand-in for the message SDK class com.taobao.message.kit.core.BaseContainer (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.core;

public class BaseContainer {
    public Object get(Class p0, String p1, String p2) { return null; }
    public void register(Class p0, String p1, String p2, Object p3) { }
}
