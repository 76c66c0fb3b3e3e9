/*
 * Holds a Bitmap and turns it into a ref-counted 2D texture lazily, on the first acquireImage
 * after setImage. setImage also stores a texture-coordinate matrix for an optional sub-region, and
 * clear drops the texture.
 */
package com.taobao.taopai.stage;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES11;

import com.taobao.taopai.opengl.GlUtil;
import com.taobao.taopai.opengl.Matrix4;
import com.taobao.taopai.opengl.Texture;
import com.taobao.taopai.ref.AtomicRefCounted;

public class TextureImageHost extends DeviceImageHost {
    private Bitmap image;
    private AtomicRefCounted<Texture> texture;

    public void setImage(Bitmap bitmap, Rect region) {
        doClear();

        image = bitmap;
        // state becomes 1 even for a null bitmap, since doClear resets it only when a texture
        // existed.
        state = 1;

        if (null != image) {
            int imageWidth = image.getWidth();
            int imageHeight = image.getHeight();

            float l, t, r, b;
            if (region == null) {
                l = 0;
                r = 1;
                t = 0;
                b = 1;
            } else {
                // Pixel bounds become fractions: region 50,0,150,100 on a 200x100 bitmap gives
                // l=0.25, r=0.75, t=0, b=1, which are mapped against the unit square.
                l = region.left / (float) imageWidth;
                r = region.right / (float) imageWidth;
                t = region.top / (float) imageHeight;
                b = region.bottom / (float) imageHeight;
            }
            Matrix4.setRectToRect(matrix, 0,
                    l, t,
                    r, b,
                    0, 0,
                    1, 1
            );
        }
    }

    @Override
    public void setImageSize(int width, int height) {
        /* intentionally */
    }

    public void clear() {
        doClear();
    }

    @Override
    public AtomicRefCounted<Texture> acquireImage() {
        doCreate();
        return texture.addRef();
    }

    private void doClear() {
        if (null != texture) {
            texture.release();
            texture = null;
            state = 0;
        }
    }

    private void doCreate() {
        if (null != texture) {
            return;
        }

        // With no bitmap, the texture has id 0 and takes one more addRef than the bitmap branch.
        if (null == image) {
            Texture tex = new Texture();
            tex.target = GLES11.GL_TEXTURE_2D;
            tex.id = 0;
            texture = new AtomicRefCounted<>(tex, Texture.RECYCLER);
            texture.addRef();
        } else {
            Texture tex = GlUtil.createTexture2D(image);
            texture = new AtomicRefCounted<>(tex, Texture.RECYCLER);
        }
    }
}
