// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.embed.camera.egl.OpenglHandler: only the members the
// app calls (see stubs/MINIAPP.md). On the thread whose EGL context is current it draws a camera preview frame given as NV21
// (a Y plane and an interleaved VU plane) into the surface as RGBA, turned to portrait (a quarter turn; three quarters when the
// frame is mirrored) and scaled about the centre by the model matrix (identity, scale).
package com.alibaba.triver.embed.camera.egl;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class OpenglHandler {

    private static final String VERTEX = "attribute vec4 a_position;\n"
            + "attribute vec2 a_texture_coordinate;\n"
            + "uniform mat4 u_model;\n"
            + "varying vec2 v_texture_coordinate;\n"
            + "void main() {\n"
            + "    gl_Position = u_model * a_position;\n"
            + "    v_texture_coordinate = a_texture_coordinate;\n"
            + "}";

    private static final String FRAGMENT = "precision mediump float;\n"
            + "uniform sampler2D u_texture_y;\n"
            + "uniform sampler2D u_texture_vu;\n"
            + "varying vec2 v_texture_coordinate;\n"
            + "void main() {\n"
            + "    float y = texture2D(u_texture_y, v_texture_coordinate).r;\n"
            + "    vec4 vu = texture2D(u_texture_vu, v_texture_coordinate);\n"
            + "    float v = vu.r - 0.5;\n"
            + "    float u = vu.a - 0.5;\n"
            + "    gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n"
            + "}";

    /** A triangle strip over the whole surface. */
    private static final float[] POSITIONS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};

    /** Texture coordinates of the four corners: the landscape frame turned a quarter clockwise into the portrait surface. */
    private static final float[] TEXTURE_QUARTER = {1f, 1f, 1f, 0f, 0f, 1f, 0f, 0f};

    /** The same turned three quarters, for mirrored (front camera) frames. */
    private static final float[] TEXTURE_THREE_QUARTERS = {0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f};

    private static final float[] sModelMatrix = new float[16];

    private static int sProgram;
    private static int sPositionHandle;
    private static int sTextureCoordinateHandle;
    private static int sModelHandle;
    private static int sTextureYHandle;
    private static int sTextureVuHandle;
    private static final int[] sTextures = new int[2];
    private static FloatBuffer sPositionBuffer;
    private static FloatBuffer sTextureBuffer;

    static {
        Matrix.setIdentityM(sModelMatrix, 0);
    }

    public static void initShader() {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT);
        sProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(sProgram, vertex);
        GLES20.glAttachShader(sProgram, fragment);
        GLES20.glLinkProgram(sProgram);
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        sPositionHandle = GLES20.glGetAttribLocation(sProgram, "a_position");
        sTextureCoordinateHandle = GLES20.glGetAttribLocation(sProgram, "a_texture_coordinate");
        sModelHandle = GLES20.glGetUniformLocation(sProgram, "u_model");
        sTextureYHandle = GLES20.glGetUniformLocation(sProgram, "u_texture_y");
        sTextureVuHandle = GLES20.glGetUniformLocation(sProgram, "u_texture_vu");
    }

    public static void generateTexture() {
        GLES20.glGenTextures(2, sTextures, 0);
        for (int texture : sTextures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
    }

    public static void updateVertexParam(boolean needFlipX) {
        sPositionBuffer = floatBuffer(POSITIONS);
        sTextureBuffer = floatBuffer(needFlipX ? TEXTURE_THREE_QUARTERS : TEXTURE_QUARTER);
    }

    public static void identity() {
        Matrix.setIdentityM(sModelMatrix, 0);
    }

    public static void scale(float x, float y, float z) {
        Matrix.scaleM(sModelMatrix, 0, x, y, z);
    }

    public static void clearBackground() {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    /** buffers[0] is the Y plane (width x height bytes), buffers[1] the interleaved VU plane (width x height / 2 bytes). */
    public static void uploadTexture(int width, int height, Buffer[] buffers) {
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sTextures[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, buffers[0]);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sTextures[1]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE_ALPHA, width / 2, height / 2, 0,
                GLES20.GL_LUMINANCE_ALPHA, GLES20.GL_UNSIGNED_BYTE, buffers[1]);
    }

    public static void draw() {
        GLES20.glUseProgram(sProgram);
        GLES20.glUniformMatrix4fv(sModelHandle, 1, false, sModelMatrix, 0);
        GLES20.glUniform1i(sTextureYHandle, 0);
        GLES20.glUniform1i(sTextureVuHandle, 1);
        sPositionBuffer.position(0);
        GLES20.glVertexAttribPointer(sPositionHandle, 2, GLES20.GL_FLOAT, false, 0, sPositionBuffer);
        GLES20.glEnableVertexAttribArray(sPositionHandle);
        sTextureBuffer.position(0);
        GLES20.glVertexAttribPointer(sTextureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, sTextureBuffer);
        GLES20.glEnableVertexAttribArray(sTextureCoordinateHandle);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(sPositionHandle);
        GLES20.glDisableVertexAttribArray(sTextureCoordinateHandle);
        GLES20.glFinish();
    }

    public static void release() {
        if (sProgram != 0) {
            GLES20.glDeleteProgram(sProgram);
            sProgram = 0;
        }
        if (sTextures[0] != 0) {
            GLES20.glDeleteTextures(2, sTextures, 0);
            sTextures[0] = 0;
            sTextures[1] = 0;
        }
        Matrix.setIdentityM(sModelMatrix, 0);
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
