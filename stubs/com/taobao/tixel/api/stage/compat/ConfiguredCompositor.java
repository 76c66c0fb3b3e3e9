// Stand-in for the Tixel media SDK interface com.taobao.tixel.api.stage.compat.ConfiguredCompositor: renders a configured composition into a framebuffer.
package com.taobao.tixel.api.stage.compat;

public interface ConfiguredCompositor {
    ConfiguredComposition getComposition();

    void initialize(int width, int height);

    void renderTo(int framebuffer, int target);

    void release();
}
