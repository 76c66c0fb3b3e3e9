// Stand-in for the AliMedia capture SDK class com.taobao.android.alimedia.filter.AMCaptureLookupOneInputFilter: a colour-lookup pass whose table is one row of square slices (N slices of NxN side by side, e.g. 1024x32 or 4096x64, one slice per blue level).
package com.taobao.android.alimedia.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.taobao.android.alimedia.opengl.TextureHelper;

/**
 * Maps each pixel through the strip table: blue picks two neighbouring slices, red and green the cell inside them; the result is mixed with the input by intensity.
 */
public class AMCaptureLookupOneInputFilter extends CaptureBaseFilter {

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
            + "uniform sampler2D inputImageTexture2;\n"
            + "uniform float intensity;\n"
            + "uniform float tableSize;\n"
            + "vec2 cell(float slice, vec3 c, float n)\n"
            + "{\n"
            + "    return vec2((slice * n + 0.5 + c.r * (n - 1.0)) / (n * n),\n"
            + "                (0.5 + c.g * (n - 1.0)) / n);\n"
            + "}\n"
            + "void main()\n"
            + "{\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    float n = tableSize;\n"
            + "    float blue = color.b * (n - 1.0);\n"
            + "    float s0 = floor(blue);\n"
            + "    float s1 = min(s0 + 1.0, n - 1.0);\n"
            + "    vec4 c0 = texture2D(inputImageTexture2, cell(s0, color.rgb, n));\n"
            + "    vec4 c1 = texture2D(inputImageTexture2, cell(s1, color.rgb, n));\n"
            + "    vec4 mapped = mix(c0, c1, fract(blue));\n"
            + "    gl_FragColor = mix(color, vec4(mapped.rgb, color.a), intensity);\n"
            + "}";

    private int lookupTextureUniform;
    private int intensityUniform;
    private int tableSizeUniform;
    private float intensity;
    /** Id of the uploaded table; -1 while none is loaded (the frame is then drawn unchanged). */
    private int lookupTexture = -1;
    private float tableSize;

    public AMCaptureLookupOneInputFilter(Context context, float intensity) {
        super(context, VERTEX_SHADER, FRAGMENT_SHADER);
        this.intensity = intensity;
    }

    @Override
    protected void onInit() {
        super.onInit();
        lookupTextureUniform = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture2");
        intensityUniform = GLES20.glGetUniformLocation(mGLProgId, "intensity");
        tableSizeUniform = GLES20.glGetUniformLocation(mGLProgId, "tableSize");
    }

    /**
     * Replaces the colour table. The upload runs on the GL thread at the next draw; null removes
     * the table.
     */
    public void setLookupBitmap(final Bitmap bitmap) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                TextureHelper.deleteGLTexture(lookupTexture);
                lookupTexture = -1;
                if (bitmap != null && !bitmap.isRecycled()) {
                    tableSize = bitmap.getHeight();
                    lookupTexture = TextureHelper.loadTexture(bitmap);
                }
            }
        });
    }

    @Override
    protected void onDrawArraysPre(java.nio.FloatBuffer vertexBuffer) {
        GLES20.glUniform1f(intensityUniform, lookupTexture == -1 ? 0f : intensity);
        GLES20.glUniform1f(tableSizeUniform, tableSize);
        if (lookupTexture != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTexture);
            GLES20.glUniform1i(lookupTextureUniform, 1);
        }
        super.onDrawArraysPre(vertexBuffer);
    }

    @Override
    protected void onDrawArraysAfter() {
        super.onDrawArraysAfter();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    @Override
    protected void onDestroy() {
        TextureHelper.deleteGLTexture(lookupTexture);
        lookupTexture = -1;
        super.onDestroy();
    }
}
