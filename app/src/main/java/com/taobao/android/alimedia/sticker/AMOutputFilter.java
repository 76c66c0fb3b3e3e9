/*
 * Draws an input texture unchanged, placing vertices through positionMatrix on top of
 * CaptureBaseFilter's drawing. Callers set the render target by attaching a texture to the
 * inherited tmpFrameBufferId with setColorBuffer, or by binding an existing framebuffer with
 * activeFramebuffer. Both methods record the target in mFrameBufferId[0] and leave it bound.
 */
package com.taobao.android.alimedia.sticker;

import android.opengl.GLES20;
import android.util.Log;

import com.taobao.android.alimedia.filter.CaptureBaseFilter;

import java.nio.FloatBuffer;

public class AMOutputFilter extends CaptureBaseFilter {

    private boolean deleteMyFBO = false;


    public AMOutputFilter() {
        // The vertex shader multiplies each position by positionMatrix and passes on the
        // coordinate's xy, and the fragment shader outputs the sampled texel as it is.
        super("attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "uniform mat4 positionMatrix;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = positionMatrix * position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",
                "precision mediump float;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "}");
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    public void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);
        Log.e("AMOutputFilter", "onSizeChange width = " + width + ", height = " + height);
    }

    public void setColorBuffer(int width, int height, int textureID) {
        // A textureID of -1 means no texture, so nothing is bound or attached and mFrameBufferId
        // keeps its old value.
        if (textureID != -1) {
            mFrameBufferId[0] = tmpFrameBufferId;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBufferId[0]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureID, 0);
        }
    }


    public void activeFramebuffer(int width, int height, int frameBufferID) {
        // The id is stored only when the array exists, but the bind below runs either way, so a
        // null mFrameBufferId still switches the GL target.
        if (mFrameBufferId != null
                && mFrameBufferId[0] != frameBufferID) {
            mFrameBufferId[0] = frameBufferID;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferID);
    }

    @Override
    public void onDraw(int textureID, FloatBuffer textureBuffer) {
        super.onDraw(textureID, textureBuffer);
    }


}
