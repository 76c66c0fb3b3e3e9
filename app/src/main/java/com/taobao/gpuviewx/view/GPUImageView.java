/*
 * Draws a single bitmap stretched over the whole view. The first bitmap creates a texture that is
 * attached to GL and triggers a redraw. Later bitmaps are uploaded into that same texture from a
 * render runnable.
 */
package com.taobao.gpuviewx.view;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.taobao.gpuviewx.base.gl.GLCanvas;
import com.taobao.gpuviewx.base.gl.texture.GLBitmapTexture;

@Deprecated
public class GPUImageView extends GPUView {

    private GLBitmapTexture mTextureImage;

    public final void setImageBitmap(final Bitmap bitmap) {
        if (mTextureImage != null) {
            updateImage(bitmap);
        } else {
            mTextureImage = new GLBitmapTexture(bitmap);
            requestAttachToGL(mTextureImage);
            invalidate();
        }
    }

    private void updateImage(final Bitmap bitmap) {
        // Reuses the existing texture name and uploads to mip level 0; no invalidate is requested
        // here, unlike the first-bitmap path.
        mRootView.postRenderRunnable(()->{
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureImage.getName());
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        });
    }


    @Override
    protected void onRender(GLCanvas canvas, boolean force) {
        if (mTextureImage == null) {
            return;
        }
        canvas.drawTexture(mTextureImage, 0, 0, v_size.width, v_size.height);
    }
}
