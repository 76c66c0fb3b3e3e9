// Stand-in for the message SDK class com.taobao.message.container.common.layer.LayerTransactor (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.common.layer;

public class LayerTransactor {
    public static Object createRemoteTransactor(String p0, Object p1) { return null; }
    public Object getRemoteInterface(Class p0) { return null; }
    public static Object transformComponent(String p0, Object p1) { return null; }
}
