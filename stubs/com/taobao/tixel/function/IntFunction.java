// Stand-in for the Tixel media SDK class com.taobao.tixel.function.IntFunction: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.function;

public class IntFunction<T> {
    public IntFunction() { }
    public java.lang.Object apply(int p0) { return null; }
}
