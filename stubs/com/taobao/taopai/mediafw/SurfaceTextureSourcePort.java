// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.mediafw.SurfaceTextureSourcePort: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.mediafw;

public interface SurfaceTextureSourcePort {
    default boolean acquireNextImage() { return false; }
    default int getTexture() { return 0; }
    default float getTimestamp() { return 0f; }
    default float[] getTransformMatrix() { return null; }
}
