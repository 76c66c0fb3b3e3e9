/*
 * Converts a camera frame held in one byte array — a width×height luminance plane followed by a
 * half-size chroma plane — into RGB on the GPU, and draws it as a four-vertex triangle strip.
 * setFrameSize fixes the plane sizes and drops the staging buffers when they change. Each onDraw
 * re-uploads both planes as textures and then draws. init runs onInit then onInitialized; destroy
 * deletes the program before onDestroy releases buffers and texture ids, so subclasses extend
 * these hooks. Front-camera, zoom and output-size values are only stored here for subclasses to
 * read.
 */
package com.alibaba.wireless.v5.search.searchimage.capture.renderer;

import android.opengl.GLES20;

import com.alibaba.wireless.search.v5search.searchimage.capture.renderer.utils.OpenGLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

public class FEISYUVFilter {
    /**
     * Passes the position through and hands the xy texture coordinates to the fragment shader.
     */
    public final static String NO_FILTER_VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoords;\n" +
            "varying vec2 textureCoords;\n" +
            "void main() {\n" +
            "  gl_Position = position;\n" +
            "  textureCoords = inputTextureCoords.xy;\n" +
            "}";
    /**
     * Y comes from the red channel of the Y texture; the chroma pair comes from the UV texture's
     * alpha then red, centred by subtracting 0.5. The column-major matrix gives R = Y + 1.13983·v,
     * G = Y − 0.39465·u − 0.58060·v and B = Y + 2.03211·u, so Y = 0.5 with both chroma samples at
     * 0.5 yields grey (0.5, 0.5, 0.5).
     */
    public final static String NO_FILTER_YUV_FRAGMENT_SHADER = "" +
            "precision highp float;\n" +
            "const vec2 uvDelta = vec2(0.5 , 0.5);\n" +
            "const mat3 convertMatrix = mat3(" +
            "1.0 , 1.0 , 1.0 , " +
            "0 , -0.39465 , 2.03211 , " +
            "1.13983 , -0.58060 , 0" +
            ");\n" +
            "uniform sampler2D uYTextureSampler;\n" +
            "uniform sampler2D uUVTextureSampler;\n" +
            "varying vec2 textureCoords;\n" +
            "void main () {\n" +
            "  vec3 yuv = vec3(texture2D(uYTextureSampler, textureCoords).r, texture2D(uUVTextureSampler, textureCoords).ar - uvDelta);\n" +
            "  vec3 rgb = convertMatrix * yuv;\n" +
            "  gl_FragColor = vec4(rgb, 1.0);\n" +
            "}";

    /**
     * Byte count of the luminance plane (width × height); the chroma plane that follows is half
     * this size.
     */
    protected int mFrameSize;
    protected int mFrameWidth;
    protected int mFrameHeight;

    /**
     * Set by onOutputSizeChanged and only read by subclasses.
     */
    protected int mOutputTargetWidth;
    protected int mOutputTargetHeight;

    /**
     * -1 means no texture yet; onDraw draws only when both ids are positive.
     */
    private int mYTextureId;
    private int mUVTextureId;
    private int mProgram;
    private int mAttributePosition;
    protected int mTextureCoords;
    private int mYUniformLocation;
    protected int mUVUniformLocation;
    private boolean mInitialized;
    private final String mVertexShader;
    private final String mFragmentShader;
    private ByteBuffer mYBuffer;
    private ByteBuffer mUVBuffer;
    protected boolean mIsFrontCamera;
    /**
     * Stored by zoomin for subclasses; this class never reads them.
     */
    protected float mZoomLevel;
    protected float mZoomFactor;

    public FEISYUVFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_YUV_FRAGMENT_SHADER);
    }

    public FEISYUVFilter(final String vertexShader, final String fragmentShader) {
        mRenderQueue = new LinkedList<Runnable>();
        mVertexShader = vertexShader;
        mFragmentShader = fragmentShader;
        mInitialized = false;
        mYTextureId = -1;
        mUVTextureId = -1;
    }

    public void setFrameSize(int width, int height) {
        synchronized (this) {
            // A size change nulls both staging buffers so generateTextures reallocates them at the
            // new size. Locking on this keeps a resize from landing in the middle of an upload.
            boolean size_changed = mFrameWidth != width || mFrameHeight != height || mFrameSize != width * height;
            if (size_changed) {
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
     * onInit also sets mInitialized, so a subclass override of onInit must call super or no
     * program is built.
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
     * Clearing mInitialized first makes any later onDraw skip the draw calls; the program is
     * deleted before the subclass hook runs.
     */
    public final void destroy() {
        mInitialized = false;
        GLES20.glDeleteProgram(mProgram);
        onDestroy();
    }

    public void onDestroy() {
        // clear only resets the position, so the references are also dropped to force a fresh
        // allocation on the next upload.
        if (mYBuffer != null) {
            mYBuffer.clear();
            mYBuffer = null;
        }
        if (mUVBuffer != null) {
            mUVBuffer.clear();
            mUVBuffer = null;
        }
        // Resetting to -1 means the next upload passes -1 to loadTexture instead of a stale id.
        mYTextureId = -1;
        mUVTextureId = -1;
    }

    public void onOutputSizeChanged(final int width, final int height) {
        mOutputTargetWidth = width;
        mOutputTargetHeight = height;
    }

    /**
     * A null buffer skips the upload but still redraws the existing textures if their ids are
     * valid.
     */
    public void onDraw(final byte[] buffer, final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer) {
        generateTextures(buffer);
        if (mYTextureId > 0 && mUVTextureId > 0) {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glUseProgram(mProgram);
            // Queued tasks run after this program is bound and before the mInitialized check, so
            // they run even when the draw is skipped.
            runPendingRenderTasks();
            if (mInitialized) {
                cubeBuffer.position(0);
                GLES20.glVertexAttribPointer(mAttributePosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
                GLES20.glEnableVertexAttribArray(mAttributePosition);
                textureBuffer.position(0);
                GLES20.glVertexAttribPointer(mTextureCoords, 2, GLES20.GL_FLOAT, false, 0,
                        textureBuffer);
                GLES20.glEnableVertexAttribArray(mTextureCoords);
                // Unit 0 holds Y and unit 1 holds UV, matching the sampler uniforms in the
                // fragment shader.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glUniform1i(mYUniformLocation, 0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mYTextureId);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                GLES20.glUniform1i(mUVUniformLocation, 1);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mUVTextureId);
                // Subclass hook that runs with all state bound, just before the draw call.
                onDrawArraysPre();
                // Four vertices of two floats each are read from cubeBuffer and textureBuffer.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                GLES20.glDisableVertexAttribArray(mAttributePosition);
                GLES20.glDisableVertexAttribArray(mTextureCoords);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            }
        }
    }

    /**
     * pixels must hold at least 1.5 × mFrameSize bytes, or put throws; with mFrameSize 0 nothing
     * is allocated or uploaded.
     */
    private void generateTextures(final byte[] pixels) {
        if (pixels != null) {
            synchronized (this) {
                if (mYBuffer == null && mFrameSize > 0) {
                    mYBuffer = ByteBuffer.allocateDirect(mFrameSize).order(ByteOrder.nativeOrder());
                }
                if (mUVBuffer == null && mFrameSize > 0) {
                    mUVBuffer = ByteBuffer.allocateDirect(mFrameSize / 2).order(ByteOrder.nativeOrder());
                }
                if (mYBuffer != null) {
                    // Luminance plane: the first mFrameSize bytes as a width×height texture; the
                    // returned id is stored and passed back on the next frame.
                    mYBuffer.put(pixels, 0, mFrameSize).position(0);
                    mYTextureId = OpenGLUtils.loadTexture(mYBuffer, mFrameWidth, mFrameHeight, mYTextureId, false);
                }
                if (mUVBuffer != null) {
                    // Chroma plane: for 640×480, 153600 bytes from offset 307200 go into a 320×240
                    // texture, two bytes per texel.
                    mUVBuffer.put(pixels, mFrameSize, mFrameSize / 2).position(0);
                    mUVTextureId = OpenGLUtils.loadTexture(mUVBuffer, mFrameWidth / 2, mFrameHeight / 2, mUVTextureId, true);
                }
            }
        }
    }

    /**
     * Runs until the queue is empty, so a task queued by another task also runs in the same pass.
     */
    protected void runPendingRenderTasks() {
        while (!mRenderQueue.isEmpty()) {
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

    private LinkedList<Runnable> mRenderQueue;

    /**
     * Stored only; subclasses read it, e.g. FEISStarsFilter passes it to corner detection.
     */
    public void setIsFrontCamera(boolean isFrontCamera) {
        mIsFrontCamera = isFrontCamera;
    }

    public void zoomin(float zoomLevel, float zoomFactor) {
        mZoomLevel = zoomLevel;
        mZoomFactor = zoomFactor;
    }
}
