// Stand-in for the Tixel media SDK class com.taobao.tixel.stage.compat.ConfiguredCompositors: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.stage.compat;

public class ConfiguredCompositors {
    public ConfiguredCompositors() { }
    public static java.lang.Object createCompositor(android.content.Context p0, int p1) { return null; }
}
