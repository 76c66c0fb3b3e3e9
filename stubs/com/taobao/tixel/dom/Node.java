// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.Node: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.dom;

public interface Node {
    default void appendChild(com.taobao.tixel.dom.Node p0) {  }
    default void appendChild(java.lang.Object p0) {  }
    default java.lang.Object cloneNode(boolean p0) { return null; }
    default com.taobao.tixel.dom.NodeList getChildNodes() { return null; }
    default com.taobao.tixel.dom.Node getFirstChild() { return null; }
    default com.taobao.tixel.dom.Node getNextSibling() { return null; }
    default com.taobao.tixel.dom.Node getParentNode() { return null; }
    default com.taobao.tixel.dom.Node insertBefore(com.taobao.tixel.dom.Node p0, com.taobao.tixel.dom.Node p1) { return null; }
    default java.lang.Object item(int p0) { return null; }
    default void removeChild(com.taobao.tixel.dom.Node p0) {  }
    default void removeChild(java.lang.Object p0) {  }
    default com.taobao.tixel.dom.Node replaceChild(com.taobao.tixel.dom.Node p0, com.taobao.tixel.dom.Node p1) { return null; }
    default void replaceChild(com.taobao.tixel.dom.graphics.Drawing2D p0, com.taobao.tixel.dom.graphics.Drawing2D p1) {  }
    default void replaceChild(java.lang.Object p0, com.taobao.tixel.dom.Node p1) {  }
}
