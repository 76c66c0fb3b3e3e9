// Stand-in for the Tixel media SDK class com.taobao.tixel.function.ObjectLongConsumer: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.function;

public class ObjectLongConsumer<T> {
    public ObjectLongConsumer() { }
    public void accept(java.lang.Object p0, long p1) {  }
}
