// Stand-in for the Tixel media SDK class com.taobao.tixel.api.function.TriConsumer: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.api.function;

public class TriConsumer<T0, T1, T2> {
    public TriConsumer() { }
}
