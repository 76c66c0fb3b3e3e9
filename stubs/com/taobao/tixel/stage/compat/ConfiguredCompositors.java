// Stand-in for the Tixel media SDK class com.taobao.tixel.stage.compat.ConfiguredCompositors: makes the native
// configured compositor for a profile. The rendering engine is absent here: no compositor is made (null).
package com.taobao.tixel.stage.compat;

public class ConfiguredCompositors {
    private ConfiguredCompositors() { }

    public static com.taobao.tixel.api.stage.compat.ConfiguredCompositor createCompositor(android.content.Context context, int profile) {
        android.util.Log.w("ConfiguredCompositors", "no rendering engine: no compositor for profile " + profile);
        return null;
    }
}
