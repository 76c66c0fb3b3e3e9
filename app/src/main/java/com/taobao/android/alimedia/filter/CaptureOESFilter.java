/*
 * Samples an external OES texture and multiplies texture coordinates by a textureMatrix uniform
 * before sampling. Setting mInputTextureOES makes the base onDraw bind the input as
 * GL_TEXTURE_EXTERNAL_OES.
 */
package com.taobao.android.alimedia.filter;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

public class CaptureOESFilter extends CaptureBaseFilter {

    private int textureMatrixHandle = -1;

    public CaptureOESFilter() {
        super("attribute vec4 position;\n" + "attribute vec4 inputTextureCoordinate;\n" + " \n" + "uniform mat4 positionMatrix;\n" + "uniform mat4 textureMatrix;\n" + "varying vec2 textureCoordinate;\n"
            + " \n" + "void main()\n" + "{\n" + "    gl_Position = positionMatrix * position;\n"
            + "    textureCoordinate = (textureMatrix*inputTextureCoordinate).xy;\n" + "}", "#extension GL_OES_EGL_image_external : require\n" + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n" + "uniform samplerExternalOES inputImageTexture;\n" + "void main() {\n" + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}");

        mInputTextureOES = true;
    }

    @Override
    public void onInit() {
        super.onInit();

        // Looked up after super.onInit has linked the program; stays -1 before init.
        textureMatrixHandle = GLES20.glGetUniformLocation(mGLProgId, "textureMatrix");
    }

    /**
     * Uploaded directly on each frame rather than queued, so a matrix from setTextureMatrix
     * applies on the next draw.
     */
    @Override
    protected void onDrawArraysPre(FloatBuffer vertexBuffer) {
        GLES20.glUniformMatrix4fv(textureMatrixHandle, 1, false, getTextureMatrix(), 0);
    }
}
