/*
 * Decodes an image asset into a Bitmap and uploads it with GLUtils into the texture bound to
 * GL_TEXTURE_2D. attach returns the bitmap's width and height. It returns null if the weakly held
 * Context has been collected or if opening the asset throws IOException.
 */
package com.taobao.gpuviewx.internal.descriptors.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.taobao.gpuviewx.Log;
import com.taobao.gpuviewx.base.Size;
import com.taobao.gpuviewx.base.gl.texture.IGLTextureDescriptor;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class AssertTextureDescriptor implements IGLTextureDescriptor {

    private final String mName;

    private static final String TAG = "AssertETC1TextureDescriptor";

    private final WeakReference<Context> mContext;

    private final String mFileName;

    public AssertTextureDescriptor(Context context, String fileName, String name) {
        mContext = new WeakReference<>(context);
        mFileName = fileName;
        mName = name;
    }

    @Override
    public int getTarget() {
        return GLES20.GL_TEXTURE_2D;
    }

    @Override
    public String getUniqueName() {
        return mName;
    }

    @Override
    public Size<Integer> attach() {
        // Decodes the asset into a bitmap and uploads it to the bound 2D texture.
        int width, height;
        try {
            Context context = mContext.get();
            if (context == null) {
                return null;
            }
            Bitmap bitmap;
            // try-with-resources closes the asset stream as soon as decoding finishes, before the
            // upload.
            try (InputStream in = context.getAssets().open(mFileName)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            // Mip level 0 and border 0. The internal format and type are taken from the bitmap
            // itself.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            // GL keeps its own copy after the upload, so the bitmap's pixel memory can be freed
            // right away.
            bitmap.recycle();
        } catch (IOException e) {
            Log.e(TAG, "Can not load texture from asset file", e.toString());
            return null;
        }
        return new Size<>(width, height);
    }
}
