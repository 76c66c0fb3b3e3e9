// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.NodeList: the children of a node, by index and
// in order.
package com.taobao.tixel.dom;

public interface NodeList<T> extends java.lang.Iterable<T> {
    int getLength();

    T item(int index);
}
