// Stand-in for the AliMedia capture SDK class com.taobao.android.alimedia.blur.MeanBlurFilter: a one-direction mean blur pass of the capture chain (the tree's beauty group runs it vertically and horizontally).
package com.taobao.android.alimedia.blur;

import android.opengl.GLES20;

import com.taobao.android.alimedia.filter.CaptureBaseFilter;

/**
 * Averages nine samples spaced by (texelWidthOffset, texelHeightOffset) around each pixel; one of
 * the offsets is usually 0, so the blur runs along a single axis.
 */
public class MeanBlurFilter extends CaptureBaseFilter {

    private static final String VERTEX_SHADER = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "uniform mat4 positionMatrix;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main()\n"
            + "{\n"
            + "    gl_Position = positionMatrix * position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";

    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float texelWidthOffset;\n"
            + "uniform float texelHeightOffset;\n"
            + "void main()\n"
            + "{\n"
            + "    vec2 step = vec2(texelWidthOffset, texelHeightOffset);\n"
            + "    vec4 sum = vec4(0.0);\n"
            + "    for (int i = -4; i <= 4; i++) {\n"
            + "        sum += texture2D(inputImageTexture, textureCoordinate + step * float(i));\n"
            + "    }\n"
            + "    gl_FragColor = sum / 9.0;\n"
            + "}";

    private int texelWidthUniform;
    private int texelHeightUniform;
    private float texelWidthOffset;
    private float texelHeightOffset;

    public MeanBlurFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    protected void onInit() {
        super.onInit();
        texelWidthUniform = GLES20.glGetUniformLocation(mGLProgId, "texelWidthOffset");
        texelHeightUniform = GLES20.glGetUniformLocation(mGLProgId, "texelHeightOffset");
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        setTexel(texelWidthOffset, texelHeightOffset);
    }

    /** Stores the offsets; they reach the shader when the filter is initialized. */
    public void updateTexel(float widthOffset, float heightOffset) {
        texelWidthOffset = widthOffset;
        texelHeightOffset = heightOffset;
    }

    /** Stores the offsets and, once the shader is set up, passes them to it. */
    public void setTexel(float widthOffset, float heightOffset) {
        updateTexel(widthOffset, heightOffset);
        if (isLocationInitialized()) {
            setFloat(texelWidthUniform, widthOffset);
            setFloat(texelHeightUniform, heightOffset);
        }
    }
}
