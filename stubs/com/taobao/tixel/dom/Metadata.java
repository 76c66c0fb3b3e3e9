// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.Metadata: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.dom;

public interface Metadata<T> {
}
