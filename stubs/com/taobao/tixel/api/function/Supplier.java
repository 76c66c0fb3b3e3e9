// Stand-in for the Tixel media SDK interface com.taobao.tixel.api.function.Supplier: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.api.function;

public interface Supplier<T> {
    java.lang.Object get();
}
