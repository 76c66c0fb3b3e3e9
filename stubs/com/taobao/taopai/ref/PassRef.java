// Stand-in for the Taopai short-video SDK annotation com.taobao.taopai.ref.PassRef: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.ref;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface PassRef {
}
