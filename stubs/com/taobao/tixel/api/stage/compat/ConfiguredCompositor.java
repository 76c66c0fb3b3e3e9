// Stand-in for the Tixel media SDK interface com.taobao.tixel.api.stage.compat.ConfiguredCompositor: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.api.stage.compat;

public interface ConfiguredCompositor {
    com.taobao.tixel.api.stage.compat.ConfiguredComposition getComposition();
    void initialize(int p0, int p1);
    void release();
    void renderTo(int p0, int p1);
}
