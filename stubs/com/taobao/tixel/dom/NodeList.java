// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.NodeList: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.dom;

public interface NodeList<T> extends java.lang.Iterable<T> {
    default int getLength() { return 0; }
    default java.lang.Object item(int p0) { return null; }
    default java.util.Iterator<T> iterator() { return java.util.Collections.emptyIterator(); }
}
