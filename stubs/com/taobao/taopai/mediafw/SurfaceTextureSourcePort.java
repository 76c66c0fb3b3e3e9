// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.mediafw.SurfaceTextureSourcePort: a source of frames in a SurfaceTexture.
package com.taobao.taopai.mediafw;

public interface SurfaceTextureSourcePort extends ProducerPort {
    boolean acquireNextImage();

    int getTexture();

    float[] getTransformMatrix();

    long getTimestamp();
}
