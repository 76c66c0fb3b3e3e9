// Stand-in for the Tixel media SDK interface com.taobao.tixel.api.stage.compat.ConfiguredComposition: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.api.stage.compat;

public interface ConfiguredComposition {
    default com.taobao.tixel.api.stage.compat.SkinBeautifierLayer getLayer(java.lang.Object p0) { return null; }
}
