/*
 * Renders a camera frame laid out as a full-size luminance plane followed by a half-size
 * interleaved chroma plane, converting it to RGB on the GPU. generateTextures copies each frame
 * into two direct buffers and uploads them as a full-size Y texture and a half-width, half-height
 * UV texture. onDraw then samples both textures across a quad. Callers run init() on the GL thread
 * before drawing and destroy() when done, and setFrameSize and generateTextures share a lock so a
 * size change cannot swap buffers mid-upload. Subclasses extend onInit, onDraw and onDestroy by
 * calling super first, and can add GL calls through onDrawArraysPre.
 */
package com.alibaba.wireless.search.v5search.searchimage.capture.renderer;

import android.opengl.GLES20;

import com.alibaba.wireless.search.v5search.searchimage.capture.renderer.utils.OpenGLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

public class FEISYUVFilter {
    public final static String NO_FILTER_VERTEX_SHADER = "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoords;\n" +
            "varying vec2 textureCoords;\n" +
            "void main() {\n" +
            "  gl_Position = position;\n" +
            "  textureCoords = inputTextureCoords.xy;\n" +
            "}";
    public final static String NO_FILTER_YUV_FRAGMENT_SHADER = "precision highp float;\n" +
            "const vec2 uvDelta = vec2(0.5 , 0.5);\n" +
            "const mat3 convertMatrix = mat3(1.0 , 1.0 , 1.0 , 0 , -0" + ".39465 , 2.03211 , 1.13983 , -0.58060 , 0);\n" +
            "uniform sampler2D uYTextureSampler;\n" +
            "uniform sampler2D uUVTextureSampler;\n" +
            "varying vec2 textureCoords;\n" +
            "void main () {\n" +
            "  vec3 yuv = vec3(texture2D(uYTextureSampler, textureCoords).r, texture2D(uUVTextureSampler, textureCoords).ar - uvDelta);\n" +
            "  vec3 rgb = convertMatrix * yuv;\n" +
            "  gl_FragColor = vec4(rgb, 1.0);\n" +
            "}";
    protected int mFrameWidth;
    protected int mFrameHeight;
    /**
     * Luminance byte count, width*height; chroma follows it at half that size, so 640x480 gives
     * 307200 Y bytes and 153600 chroma bytes.
     */
    protected int mFrameSize;
    protected int mOutputTargetWidth;
    protected int mOutputTargetHeight;
    public boolean mIsFrontCamera;
    private int mProgram;
    private int mAttributePosition;
    protected int mTextureCoords;
    private int mYUniformLocation;
    protected int mUVUniformLocation;
    private boolean mInitialized;
    private int mYTextureId;
    private int mUVTextureId;
    private final String mVertexShader;
    private final String mFragmentShader;
    private LinkedList<Runnable> mRenderQueue = new LinkedList<>();
    private ByteBuffer mYBuffer;
    private ByteBuffer mUVBuffer;
    /**
     * Stored by zoomin and not read here; FEISStarsFilter passes both to its corner detector.
     */
    public float mZoomLevel;
    public float mZoomFactor;

    public FEISYUVFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_YUV_FRAGMENT_SHADER);
    }

    public
    FEISYUVFilter(final String vertexShader, final String fragmentShader) {
        mVertexShader = vertexShader;
        mFragmentShader = fragmentShader;
        mInitialized = false;
        mYTextureId = -1;
        mUVTextureId = -1;
    }

    public void setFrameSize(final int width, final int height) {
        synchronized (this) {
            final boolean sizeChanged = mFrameWidth != width || mFrameHeight != height || mFrameSize != width * height;
            // Dropping the buffers makes generateTextures reallocate them at the new size on the
            // next frame; an unchanged size keeps them.
            if (sizeChanged) {
                mYBuffer = null;
                mUVBuffer = null;
            }
            mFrameWidth = width;
            mFrameHeight = height;
            mFrameSize = width * height;
        }
    }

    public int getFrameWidth() {
        return mFrameWidth;
    }

    public int getFrameHeight() {
        return mFrameHeight;
    }

    /**
     * The order is fixed: onInit builds GL state, then the flag is set, then onInitialized runs,
     * so the later hook sees an initialized filter. A current GL context is required.
     */
    public final void init() {
        onInit();
        mInitialized = true;
        onInitialized();
    }

    public void onInit() {
        mProgram = OpenGLUtils.loadProgram(mVertexShader, mFragmentShader);
        mAttributePosition = GLES20.glGetAttribLocation(mProgram, "position");
        mTextureCoords = GLES20.glGetAttribLocation(mProgram, "inputTextureCoords");
        mYUniformLocation = GLES20.glGetUniformLocation(mProgram, "uYTextureSampler");
        mUVUniformLocation = GLES20.glGetUniformLocation(mProgram, "uUVTextureSampler");
        mInitialized = true;
    }

    public void onInitialized() {
    }

    /**
     * The flag is cleared first, so a later onDraw returns before setting vertex attributes or
     * drawing.
     */
    public final void destroy() {
        mInitialized = false;
        GLES20.glDeleteProgram(mProgram);
        onDestroy();
    }

    public void onDestroy() {
        if (mYBuffer != null) {
            mYBuffer.clear();
            mYBuffer = null;
        }
        if (mUVBuffer != null) {
            mUVBuffer.clear();
            mUVBuffer = null;
        }
        // With ids back at -1, the next upload passes -1 to loadTexture and keeps whatever id it
        // returns.
        mYTextureId = -1;
        mUVTextureId = -1;
    }

    public void onOutputSizeChanged(final int width, final int height) {
        mOutputTargetWidth = width;
        mOutputTargetHeight = height;
    }

    public void onDraw(final byte[] data, final FloatBuffer cubeBuffer,
                       final FloatBuffer textureBuffer) {
        generateTextures(data);
        // A null frame still redraws with the last uploaded textures. Before any upload both ids
        // are -1, and nothing is drawn, not even the clear.
        if (mYTextureId > 0 && mUVTextureId > 0) {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            GLES20.glUseProgram(mProgram);
            // Queued tasks run after glUseProgram, so they act on this program.
            runPendingRenderTasks();

            // Checked after the clear, so an uninitialized filter still clears the target.
            if (!mInitialized) {
                return;
            }
            cubeBuffer.position(0);
            // Two floats per vertex; position is vec4, so z and w default to 0 and 1.
            GLES20.glVertexAttribPointer(mAttributePosition, 2,
                    GLES20.GL_FLOAT, false, 0, cubeBuffer);
            GLES20.glEnableVertexAttribArray(mAttributePosition);
            textureBuffer.position(0);
            GLES20.glVertexAttribPointer(mTextureCoords, 2, GLES20.GL_FLOAT,
                    false, 0, textureBuffer);
            GLES20.glEnableVertexAttribArray(mTextureCoords);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glUniform1i(mYUniformLocation, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mYTextureId);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glUniform1i(mUVUniformLocation, 1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mUVTextureId);

            onDrawArraysPre();
            // Four vertices as a triangle strip form one quad spanning the area given by
            // cubeBuffer.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(mAttributePosition);
            GLES20.glDisableVertexAttribArray(mTextureCoords);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
    }

    private void generateTextures(final byte[] data) {
        if (data == null) {
            return;
        }
        synchronized (this) {
            // A zero frame size leaves both buffers null, so no texture is uploaded.
            if (mYBuffer == null && mFrameSize > 0) {
                mYBuffer = ByteBuffer.allocateDirect(mFrameSize).order
                        (ByteOrder.nativeOrder());
            }
            if (mUVBuffer == null && mFrameSize > 0) {
                mUVBuffer = ByteBuffer.allocateDirect(mFrameSize / 2)
                        .order(ByteOrder.nativeOrder());
            }
            if (mYBuffer != null) {
                // data must hold at least mFrameSize*3/2 bytes, or the chroma put throws
                // IndexOutOfBoundsException; position(0) rewinds each buffer so the upload reads
                // from its start.
                mYBuffer.put(data, 0, mFrameSize).position(0);
                mYTextureId = OpenGLUtils.loadTexture(mYBuffer, mFrameWidth, mFrameHeight, mYTextureId, false);
            }
            if (mUVBuffer != null) {
                mUVBuffer.put(data, mFrameSize, mFrameSize / 2).position(0);
                // Half width and height: 640x480 gives a 320x240 texture whose 153600 bytes are
                // two per texel. The current id is passed in and the returned id replaces it.
                mUVTextureId = OpenGLUtils.loadTexture(mUVBuffer, mFrameWidth / 2, mFrameHeight / 2, mUVTextureId, true);
            }
        }

    }

    protected void runPendingRenderTasks() {
        while (!mRenderQueue.isEmpty()) {
            // Drains in FIFO order; a task queued by a running task also runs before this returns.
            mRenderQueue.removeFirst().run();
        }
    }

    protected void onDrawArraysPre() {
    }

    public int getProgram() {
        return mProgram;
    }

    protected boolean isInitialized() {
        return mInitialized;
    }

    public void setIsFrontCamera(final boolean isFront) {
        this.mIsFrontCamera = isFront;
    }

    public void zoomin(float mZoomLevel, float mZoomFactor) {
        this.mZoomLevel = mZoomLevel;
        this.mZoomFactor = mZoomFactor;
    }
}
