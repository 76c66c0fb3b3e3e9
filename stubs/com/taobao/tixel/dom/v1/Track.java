// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.v1.Track: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.dom.v1;

public interface Track extends com.taobao.tixel.dom.Node {
    default com.taobao.tixel.dom.NodeList getChildNodes() { return null; }
    default java.lang.Object getExtras() { return null; }
    default java.lang.Object getName() { return null; }
    default java.lang.Object getShardMask() { return null; }
    default void setExtras(java.lang.Object p0) {  }
    default void setShardMask(int p0) {  }
}
