// Stand-in for the Tixel media SDK class com.taobao.tixel.api.function.Consumer: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.api.function;

public class Consumer<T> {
    public Consumer() { }
    public void accept(android.graphics.Bitmap p0) {  }
    public java.lang.Object accept(java.lang.Object p0) { return null; }
}
