/*
 * Runs a three-input GLES 2.0 fragment pass that mixes one image toward a second and then adds
 * back local detail taken from the first. The caller supplies two extra texture ids through
 * setinputImageTexture, sets strength and sampling offsets through updateTexel or setTexel, and
 * passes the main input to onDraw. onInit looks up the uniform locations, and onInitialized
 * uploads the stored strength and offsets. Each draw binds the extra textures to units 1 and 2
 * before the base class draws, and unbinds them afterwards.
 */
package com.taobao.android.alimedia.alibeautyfilter;

import android.opengl.GLES20;

import com.taobao.android.alimedia.filter.CaptureBaseFilter;

import java.nio.FloatBuffer;

/**
 * 美颜混合滤镜
 */
public class AliBeautyBlendImageFilter extends CaptureBaseFilter {

    /**
     * Sampler location of inputImageTexture2, which the shader reads both as the colour to be
     * corrected and as the source of the 17-tap blur.
     */
    protected int filterInputTextureUniform2;
    /**
     * Texture id bound to unit 1 for inputImageTexture2; -1 skips the bind in onDrawArraysPre.
     */
    protected int filterSourceTexture2;
    /**
     * Sampler location of inputImageTexture3, the colour that kMin mixes toward.
     */
    protected int filterInputTextureUniform3;
    /**
     * Texture id bound to unit 2 for inputImageTexture3; -1 skips the bind.
     */
    protected int filterSourceTexture3;
    /**
     * Multiplier on the mix weight kMin; at 0, kMin is 0 and the output is iColor plus the detail
     * term, that is 2*iColor minus the blur.
     */
    protected float blurAlpha;
    protected int blurAlphaUniform;
    /**
     * Step between blur taps in texture-coordinate units, since the shader adds it straight to
     * textureCoordinate; one texel of a 720-wide image is 1/720, about 0.00139.
     */
    protected float widthOffset;
    protected float heightOffset;
    protected int widthOffsetUniform;
    protected int heightOffsetUniform;
    private boolean isInit = false;

    /**
     * p is a 0–1 gate from the red channels of textures 2 and 3, and kMin shrinks as the RGB mean
     * of inputImageTexture grows. The result mixes texture 2 toward texture 3 by kMin, then adds
     * texture 2 minus a 17-tap blur of it, normalised by scale. Example: iColor.r=0.5 and
     * meanColor.r=0.45 give p=clamp((0.35-0.2)*4)=0.6; meanVar=0.1 gives 0.11/0.2-0.04=0.51, so
     * kMin=0.306 at blurAlpha 1.
     */
    private static final String AlIBEAUTY_FRAG_SHADER = "" +
            "precision highp float;\n" +
            " \n" +
            " varying highp vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform sampler2D inputImageTexture2;\n" +
            " uniform sampler2D inputImageTexture3;\n" +
            " uniform lowp float blurAlpha;\n" +
            " uniform highp float widthOffset;\n" +
            " uniform highp float heightOffset;\n" +
            " \n" +
            " void main()\n" +
            " {\n" +
            "     lowp vec4 iColor = texture2D(inputImageTexture2, textureCoordinate);\n" +
            "     lowp vec4 meanColor = texture2D(inputImageTexture3, textureCoordinate);\n" +
            "     lowp vec4 varColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "     mediump float p = clamp((min(iColor.r, meanColor.r - 0.1) - 0.2) * 4.0, 0.0, 1.0);\n" +
            "     mediump float meanVar = (varColor.r + varColor.g + varColor.b) / 3.0;\n" +
            "     mediump float kMin;\n" +
            "     lowp vec3 resultColor;\n" +
            "     kMin = (0.11 / (meanVar + 0.1) - meanVar * 0.4) * p * blurAlpha;\n" +
            "     resultColor = mix(iColor.rgb, meanColor.rgb, kMin);\n" +
            "     \n" +
            "     mediump vec2 myOffset1 = vec2(widthOffset, 0);\n" +
            "     mediump vec2 myOffset2 = vec2(0, heightOffset);\n" +
            "     mediump vec4 sum = vec4(0.0);\n" +
            "     \n" +
            "     mediump float Guass[3];\n" +
            "     Guass[0] = 0.05448868;\n" +
            "     Guass[1] = 0.24420134;\n" +
            "     Guass[2] = 0.40261995;\n" +
            "     \n" +
            "     float scale = 8.0 * Guass[0] + 8.0 * Guass[1] + Guass[2];\n" +
            "     \n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate) * Guass[2];\n" +
            "     \n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (-1.0 * vec2(widthOffset, 0))) * Guass[1];\n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (1.0 * vec2(widthOffset, 0))) * Guass[1];\n" +
            "     \n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (-1.0 * vec2(0, heightOffset))) * Guass[1];\n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (1.0 * vec2(0, heightOffset))) * Guass[1];\n" +
            "     \n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (-1.0 * vec2(widthOffset, heightOffset))) * Guass[1];\n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (1.0 * vec2(widthOffset, heightOffset))) * Guass[1];\n" +
            "     \n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (vec2(-1.0, 1.0) * vec2(widthOffset, heightOffset))) * Guass[1];\n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (vec2(1.0, -1.0) * vec2(widthOffset, heightOffset))) * Guass[1];\n" +
            "     \n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (-2.0 * vec2(widthOffset, 0))) * Guass[0];\n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (2.0 * vec2(widthOffset, 0))) * Guass[0];\n" +
            "     \n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (-2.0 * vec2(0, heightOffset))) * Guass[0];\n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (2.0 * vec2(0, heightOffset))) * Guass[0];\n" +
            "     \n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (-2.0 * vec2(widthOffset, heightOffset))) * Guass[0];\n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (2.0 * vec2(widthOffset, heightOffset))) * Guass[0];\n" +
            "     \n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (vec2(-2.0, 2.0) * vec2(widthOffset, heightOffset))) * Guass[0];\n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (vec2(2.0, -2.0) * vec2(widthOffset, heightOffset))) * Guass[0];\n" +
            "     \n" +
            "     \n" +
            "     resultColor = resultColor.rgb + iColor.rgb - sum.rgb / scale;\n" +
            "     \n" +
            "     gl_FragColor = vec4(resultColor, 1.0);\n" +
            "}";


    public AliBeautyBlendImageFilter() {
        // The vertex shader multiplies each position by positionMatrix and passes the texture
        // coordinate through unchanged.
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 positionMatrix;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = positionMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                AlIBEAUTY_FRAG_SHADER);
    }

    /**
     * Only stores the ids; they are bound at each draw, so they can change between frames without
     * any other call.
     */
    public void setinputImageTexture(int texture2,int texture3) {
        filterSourceTexture2 = texture2;
        filterSourceTexture3 = texture3;
    }

    @Override
    public void onInit() {
        // Runs first because the lookups below read mGLProgId.
        super.onInit();
        blurAlphaUniform = GLES20.glGetUniformLocation(mGLProgId, "blurAlpha");
        widthOffsetUniform = GLES20.glGetUniformLocation(mGLProgId, "widthOffset");
        heightOffsetUniform = GLES20.glGetUniformLocation(mGLProgId, "heightOffset");
        filterInputTextureUniform2 = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture2");
        filterInputTextureUniform3 = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture3");
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        // Pushes the strength and offsets stored before the uniform locations existed, for example
        // values given to updateTexel.
        setTexel(blurAlpha);
        setTexel(widthOffset,heightOffset);
    }

    /**
     * Stores values only and uploads nothing; they reach the shader through onInitialized or a
     * later setTexel call.
     */
    public void updateTexel(float alpha,float widthOffset,float heightOffset) {
        this.blurAlpha = alpha;
        this.widthOffset = widthOffset;
        this.heightOffset = heightOffset;
    }

    /**
     * Always stores the value, but uploads it only once locations are initialized, so an early
     * call takes effect later through onInitialized.
     */
    public void setTexel(float alpha) {
        blurAlpha = alpha;
        if (isLocationInitialized()) {
            setFloat(blurAlphaUniform, blurAlpha);
        }
    }

    /**
     * Unlike the one-argument form, this does not store the offsets in fields, so onInitialized
     * uploads widthOffset and heightOffset rather than these values.
     */
    public void setTexel(float wtexel,float htexel) {
        if (isLocationInitialized()) {
            setFloat(widthOffsetUniform, wtexel);
            setFloat(heightOffsetUniform, htexel);
        }
    }


    @Override
    public void onDraw(int textureID, FloatBuffer vertexBuffer) {
        // Records the main input id before the base class draws.
        mInputTextureId = textureID;
        super.onDraw(textureID,vertexBuffer);
    }


    @Override
    protected void onDrawArraysPre(FloatBuffer mGLTextureBuffer) {
        // glUniform1i receives the unit index (1 or 2), not the texture id; each texture must be
        // bound on that same unit.
        if (filterSourceTexture2 != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, filterSourceTexture2);
            GLES20.glUniform1i(filterInputTextureUniform2, 1);
        }
        if (filterSourceTexture3 != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, filterSourceTexture3);
            GLES20.glUniform1i(filterInputTextureUniform3, 2);
        }
        // Called after the extra bindings so they are in place when the base class issues its
        // draw.
        super.onDrawArraysPre(mGLTextureBuffer);
    }

    @Override
    protected void onDrawArraysAfter() {
        // Unbinds units 1 and 2 whether or not they were bound, and leaves GL_TEXTURE2 as the
        // active unit.
        super.onDrawArraysAfter();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

}
