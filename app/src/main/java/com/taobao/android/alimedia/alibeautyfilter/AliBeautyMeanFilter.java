/*
 * Computes, per channel, the squared difference between the texture bound as inputImageTexture2
 * and the main input, scaled by 7.07 before squaring and clamped to 1. setinputImageTexture2
 * supplies the second texture and onInit finds its sampler location. Each draw binds that texture
 * to unit 1 around the base class's draw.
 */
package com.taobao.android.alimedia.alibeautyfilter;

import android.opengl.GLES20;

import com.taobao.android.alimedia.filter.CaptureBaseFilter;

import java.nio.FloatBuffer;

/**
 * 美颜方差滤镜：计算原图与均值图的差异
 */
public class AliBeautyMeanFilter extends CaptureBaseFilter {

    protected int filterInputTextureUniform2;
    /**
     * Texture id bound to unit 1 for inputImageTexture2; -1 skips the bind.
     */
    protected int filterSourceTexture2;
    /**
     * Example: a channel of 0.6 in inputImageTexture2 against 0.5 in the main input gives
     * 0.1*7.07=0.707, and squaring gives about 0.5. A gap of 0.15 or more squares past 1 and is
     * clamped.
     */
    private static final String ALIBEAUTYMEAN_FRAG_SHADER = "" +
        "precision mediump float;\n"+
        "varying vec2 textureCoordinate;\n"+
        "uniform sampler2D inputImageTexture;\n"+
        "uniform sampler2D inputImageTexture2;\n"+
        "void main()\n"+
        "{\n"+
        "    lowp vec3 iColor = texture2D(inputImageTexture2, textureCoordinate).rgb;\n"+
        "    lowp vec3 meanColor = texture2D(inputImageTexture, textureCoordinate).rgb;\n"+
        "\n"+
        "    highp vec3 diffColor = (iColor - meanColor) * 7.07;\n"+
        "    diffColor = min(diffColor * diffColor, 1.0);\n"+
        "\n"+
        "    mediump float var = (diffColor.r + diffColor.g + diffColor.b) * 0.333;\n"+
        "\n"+
        "    gl_FragColor = vec4(diffColor, 1.0);\n"+
        "}";


    public AliBeautyMeanFilter() {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 positionMatrix;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = positionMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                ALIBEAUTYMEAN_FRAG_SHADER);
    }

    /**
     * Only stores the id; the bind happens on each draw.
     */
    public void setinputImageTexture2(int texture2) {
        filterSourceTexture2 = texture2;
    }

    @Override
    public void onInit() {
        super.onInit();
        // Runs after super.onInit() because the lookup reads mGLProgId.
        filterInputTextureUniform2 = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture2");
    }

    @Override
    public void onDraw(int textureID, FloatBuffer vertexBuffer) {
        // Records the main input id before the base class draws.
        mInputTextureId = textureID;
        super.onDraw(textureID,vertexBuffer);
    }


    @Override
    protected void onDrawArraysPre(FloatBuffer mGLTextureBuffer) {
        // Binds before the base draw so the sampler reads unit 1 during it.
        if (filterSourceTexture2 != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, filterSourceTexture2);
            GLES20.glUniform1i(filterInputTextureUniform2, 1);
        }
        super.onDrawArraysPre(mGLTextureBuffer);
    }

    @Override
    protected void onDrawArraysAfter() {
        // Unbinds unit 1 whether or not it was bound, leaving GL_TEXTURE1 active.
        super.onDrawArraysAfter();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

}
