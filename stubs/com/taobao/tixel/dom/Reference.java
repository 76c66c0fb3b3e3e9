// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.Reference: a reference to a node of the document (a mask drawing).
package com.taobao.tixel.dom;

public interface Reference<T> {
    T get();
}
