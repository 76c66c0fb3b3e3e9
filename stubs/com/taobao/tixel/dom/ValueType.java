// Stand-in for the Tixel media SDK annotation com.taobao.tixel.dom.ValueType: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.dom;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface ValueType {
}
