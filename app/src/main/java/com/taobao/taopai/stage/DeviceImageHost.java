// Stand-in for the Taopai short-video SDK class com.taobao.taopai.stage.DeviceImageHost: written from the tree's image hosts (texture, external, surface texture) and the compositors that read them; the base holds the ready state and the texture transform.
package com.taobao.taopai.stage;

import com.taobao.taopai.opengl.Texture;
import com.taobao.taopai.ref.AtomicRefCounted;

public abstract class DeviceImageHost {

    /**
     * 0: no image; non-zero: an image can be acquired.
     */
    protected int state;

    /**
     * 4x4 texture transform of the hosted image, identity until a host sets it.
     */
    protected final float[] matrix = new float[16];

    protected DeviceImageHost() {
        android.opengl.Matrix.setIdentityM(matrix, 0);
    }

    public boolean isReady() {
        return state != 0;
    }

    public float[] getMatrix() {
        return matrix;
    }

    public abstract AtomicRefCounted<Texture> acquireImage();

    public abstract void setImageSize(int width, int height);
}
