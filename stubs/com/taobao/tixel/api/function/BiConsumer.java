// Stand-in for the Tixel media SDK class com.taobao.tixel.api.function.BiConsumer: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.api.function;

public class BiConsumer<T0, T1> {
    public BiConsumer() { }
}
