// Stand-in for the message SDK class com.taobao.message.container.common.layer.RemoteInterfaceProxy (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.common.layer;

public class RemoteInterfaceProxy<K, V> {
    public static void handleError(Throwable p0) { }
    public String method2Event(String p0) { return null; }
}
