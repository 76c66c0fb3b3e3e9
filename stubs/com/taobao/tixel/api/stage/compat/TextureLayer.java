// Stand-in for the Tixel media SDK interface com.taobao.tixel.api.stage.compat.TextureLayer: the layer that draws the camera texture or camera bytes.
package com.taobao.tixel.api.stage.compat;

public interface TextureLayer extends Layer {
    void setEnabled(boolean enabled);

    void setTexture(int target, int texture, float[] matrix);

    void setSize(int width, int height);

    void setCameraData(byte[] data, int width, int height, boolean update);
}
