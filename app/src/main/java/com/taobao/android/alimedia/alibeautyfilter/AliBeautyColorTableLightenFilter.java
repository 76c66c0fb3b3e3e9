/*
 * Applies a colour-table whitening pass whose fragment shader is read from the
 * alibeautycolortable.glsl asset. During onInit a lookup image is fetched through BeautyResLoader
 * and uploaded as a second texture. Each draw binds that texture to unit 1 once it exists and
 * unbinds it afterwards. The strength uniAlpha is kept in a field and pushed to the shader
 * whenever the uniform locations are ready.
 */
package com.taobao.android.alimedia.alibeautyfilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.taobao.android.alimedia.filter.CaptureBaseFilter;
import com.taobao.android.alimedia.opengl.TextureHelper;
import com.taobao.android.alimedia.resource.BeautyResLoader;
import com.taobao.android.alimedia.util.CaptureFileUtil;
import com.taobao.tixel.logging.Log;

import java.nio.FloatBuffer;

public class AliBeautyColorTableLightenFilter extends CaptureBaseFilter {

    protected int mInputTextureId;
    protected int colorTableUniform;
    protected int uniAlphaUniform;
    /**
     * Default strength; updateTexel or setTexel replace it before or after GL setup.
     */
    protected float uniAlpha = 0.8f;
    /**
     * -1 means no lookup texture has been uploaded yet, and onDrawArraysPre then skips binding it.
     */
    protected int filterSourceTexture2 = -1;
    private Context context;
    public AliBeautyColorTableLightenFilter(Context context) {
        super(context, "attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "uniform mat4 positionMatrix;\n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = positionMatrix * position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", CaptureFileUtil.readShader(context,"alibeautycolortable.glsl"));
        this.context = context;
    }

    @Override
    public void onInit() {
        super.onInit();
        colorTableUniform = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture2");
        uniAlphaUniform = GLES20.glGetUniformLocation(mGLProgId, "uniAlpha");
        BeautyResLoader resLoader = new BeautyResLoader();
        resLoader.load(context, new BeautyResLoader.ILoadCallback() {
            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                // A null bitmap leaves the id at -1, so the pass keeps drawing without a lookup
                // texture.
                if (bitmap == null) {
                    return;
                }
                filterSourceTexture2 = TextureHelper.loadTexture(bitmap);
            }

            @Override
            public void onLoadFail(String msg) {
                Log.e("BeautyFilter", "load res = " + msg);
            }
        });
    }

    /**
     * Re-pushes the stored strength, so a value given through updateTexel before the uniforms
     * existed reaches the shader here.
     */
    public void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);
        setTexel(uniAlpha);
    }

    /**
     * Only stores the value; it reaches the shader on the next setTexel or onSizeChange.
     */
    public void updateTexel(float uniAlpha) {
        this.uniAlpha = uniAlpha;
    }

    public void setTexel(float uniAlpha) {
        this.uniAlpha = uniAlpha;
        // Until the uniform locations are initialized the value is only stored.
        if (isLocationInitialized()) {
            setFloat(uniAlphaUniform, uniAlpha);
        }
    }

    @Override
    public void onDraw(int mTextureInId, FloatBuffer mGLCubeBuffer) {
        mInputTextureId = mTextureInId;
        super.onDraw(mTextureInId, mGLCubeBuffer);

    }

    @Override
    protected void onDrawArraysPre(FloatBuffer mGLCubeBuffer) {
        if (filterSourceTexture2 != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, filterSourceTexture2);
            // Points the inputImageTexture2 sampler at unit 1, the unit just bound.
            GLES20.glUniform1i(colorTableUniform, 1);
        }
        super.onDrawArraysPre(mGLCubeBuffer);
    }

    @Override
    protected void onDrawArraysAfter() {
        super.onDrawArraysAfter();
        // Clears unit 1 so the lookup texture does not stay bound for later passes.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    public void onDestroy() {
        TextureHelper.deleteGLTexture(filterSourceTexture2);
        super.onDestroy();
    }
}
