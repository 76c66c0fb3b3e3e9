// Stand-in for the Tixel media SDK interface com.taobao.tixel.api.function.Function: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.api.function;

public interface Function<T0, T1> {
    default com.taobao.taopai.stage.AbstractCompositor apply(java.lang.Object p0) { return null; }
}
