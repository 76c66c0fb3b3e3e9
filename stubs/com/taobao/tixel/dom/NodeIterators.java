// Stand-in for the Tixel media SDK class com.taobao.tixel.dom.NodeIterators: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.dom;

public class NodeIterators {
    public NodeIterators() { }
    public static java.lang.Object newDepthFirstPreorder(com.taobao.tixel.dom.v1.TrackGroup p0) { return null; }
}
