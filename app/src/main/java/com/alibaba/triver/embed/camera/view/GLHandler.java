/*
 * Runs the camera preview's OpenGL work on one dedicated HandlerThread, so every GL and EGL call
 * happens on the same thread. The public methods only post messages or runnables, and
 * CameraHandler turns them into the *Impl methods. initEglImpl binds EGL to the window
 * SurfaceTexture and creates a second SurfaceTexture fed by an external OES texture. That
 * texture's frame callback queues DRAW_FRAME, and drawFrameImpl draws it as a full-screen quad.
 * setFrameSize crops the texture coordinates so the frame keeps its aspect ratio inside the view,
 * and mBufferConsume counts swapped frames the view has not yet reported as shown.
 */
package com.alibaba.triver.embed.camera.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.embed.camera.egl.EGLHelper;
import com.alibaba.triver.embed.camera.egl.ShaderManager;
import com.alibaba.wireless.belrevia.Dog;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 封装的一个GLHandler 用来做opengl绘制线程 处理opengl的初始化以及 一些矩阵参数计算
 */
public class GLHandler {

    private static final String TAG = "GLHandler";

    /**
     * Message codes dispatched by CameraHandler; INIT_EGL and UPDATE_SIZE carry the window
     * SurfaceTexture in obj and the size in the Bundle, while the other two carry nothing.
     */
    private static final int INIT_EGL = 1;

    private static final int DRAW_FRAME = 2;

    private static final int UPDATE_SIZE = 3;

    private static final int BUFFER_CONSUME = 4;

    private static final String KEY_BUNDLE_WIDTH = "width";

    private static final String KEY_BUNDLE_HEIGHT = "height";

    private static final String PREVIEW_VERTEX = "attribute vec2 a_texture_coordinate;\n" +
            "attribute vec4 a_position;\n" +
            "varying vec2 texture_coordinate;\n" +
            "uniform mat4 mvp_matrix;\n" +
            "\n" +
            "void main(){\n" +
            "    gl_Position = mvp_matrix * a_position;\n" +
            "    texture_coordinate = a_texture_coordinate;\n" +
            "}";

    /**
     * Applies the SurfaceTexture transform matrix to each texture coordinate before sampling the
     * external OES texture, so the orientation and flip that the frame producer reports are
     * handled here rather than in the coordinates.
     */
    private static final String PREVIEW_FRAGMENT = "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "uniform samplerExternalOES textureOES;\n" +
            "uniform mat4 texture_transform_matrix;\n" +
            "varying vec2 texture_coordinate;\n" +
            "\n" +
            "void main(){\n" +
            "    vec4 coordinate = vec4(texture_coordinate, 0, 1);\n" +
            "    coordinate = texture_transform_matrix * coordinate;\n" +
            "    gl_FragColor = texture2D(textureOES, coordinate.xy);\n" +
            "}";

    /**
     * Two triangles of three components each that cover the whole clip-space square; drawFrameImpl
     * divides the length 18 by 3 to draw 6 vertices.
     */
    private static final float[] VERTEX_POSITIONS = new float[]{
            -1.0f, 1.0f, 0.0f,
            -1.0f, -1.0f, 0.0f,
            1.0f, -1.0f, 0.0f,
            -1.0f, 1.0f, 0.0f,
            1.0f, -1.0f, 0.0f,
            1.0f, 1.0f, 0.0f
    };

    static {
        Dog.watch(445, "com.taobao.android:triver_camera");
    }

    /**
     * Paired vertex by vertex with VERTEX_POSITIONS; it spans the full 0..1 range until
     * setFrameSize replaces it with a cropped range.
     */
    private float[] TEXTURE_POSITIONS = {
            0f, 1f,
            0f, 0f,
            1f, 0f,
            0f, 1f,
            1f, 0f,
            1f, 1f
    };

    private CameraHandler mHandler;

    private HandlerThread mHandlerThread;

    private Context mContext;

    // opengl program
    private int mProgram;

    private EGLHelper mHelper;

    /**
     * Input texture created by initEglImpl on the GL thread; it is separate from the window
     * SurfaceTexture handed to mHelper as the EGL target.
     */
    private SurfaceTexture mSurfaceTexture;

    // 绑定的纹理
    private int mTextureId;

    private float[] mProjectMatrix = new float[16];
    private float[] mViewMatrix = new float[16];
    private float[] mMVPMatrix = new float[16];
    private float[] mTransformMatrix = new float[16];
    private float[] mModelMatrix = new float[16];

    private FloatBuffer mPositionBuffer;
    private volatile FloatBuffer mTextureCoordinateBuffer;
    private FloatBuffer mTextureTransformMatrixBuffer;
    private FloatBuffer mMVPMatrixBuffer;

    /**
     * Written only by initEglImpl; updateSizeImpl compares new sizes against it and setFrameSize
     * reads it, where a width of 0 makes rate Infinity or NaN.
     */
    private int mCurrentWidth;

    private int mCurrentHeight;

    // 帧的宽度
    private int mFrameWidth;

    // 帧的高度
    private int mFrameHeight;

    // opengl相关句柄
    private int mPositionHandler;
    private int mMVPMatrixHandler;
    private int mTextureCoordinateHandler;
    private int mTextureTransformMatrixHandler;
    private int mTextureHandler;

    private ViewGroup mParent;

    private View mTexView;

    /**
     * Read and written only on the GL thread; drawFrameImpl adds one after each swap and
     * bufferConsumeImpl takes one away when the view reports an update.
     */
    private int mBufferConsume = 0;

    public GLHandler(ViewGroup parent, View texView) {
        mHelper = new EGLHelper();
        mHandlerThread = new HandlerThread("Camera-gl-thread");
        // The thread must be started before getLooper, which blocks until the thread's Looper
        // exists.
        start();
        mHandler = new CameraHandler(mHandlerThread.getLooper());
        mParent = parent;
        mTexView = texView;
    }

    public void initEgl(SurfaceTexture surfaceTexture, int width, int height) {
        // Only queues the work; the texture from getSurfaceTexture stays null until the GL thread
        // has run initEglImpl.
        mHandler.sendMessage(wrapMsg(surfaceTexture, width, height, INIT_EGL));
    }

    public void notifyConsume() {
        mHandler.sendEmptyMessage(BUFFER_CONSUME);
    }

    public SurfaceTexture getSurfaceTexture() {
        return mSurfaceTexture;
    }

    private void start() {
        mHandlerThread.start();
    }

    /**
     * The runnable runs on the GL thread after every message already queued, so it sees the result
     * of an earlier initEgl or updateSize.
     */
    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    private Message wrapMsg(SurfaceTexture surfaceTexture, int width, int height, int what) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = surfaceTexture;
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_BUNDLE_WIDTH, width);
        bundle.putInt(KEY_BUNDLE_HEIGHT, height);
        msg.setData(bundle);
        return msg;
    }

    public void updateSize(SurfaceTexture surfaceTexture, int width, int height) {
        mHandler.sendMessage(wrapMsg(surfaceTexture, width, height, UPDATE_SIZE));
    }

    /**
     * 设置帧的大小 为了更新纹理坐标
     *
     * @param frameWidth
     * @param frameHeight
     */
    public void setFrameSize(int frameWidth, int frameHeight) {
        mFrameHeight = frameHeight;
        mFrameWidth = frameWidth;
        // Compares the view's height/width ratio with the frame's to decide which axis to crop.
        float rate = (float) mCurrentHeight / mCurrentWidth;
        if (rate >= (float) mFrameHeight / mFrameWidth) {
            // View taller than the frame: keep a centred horizontal band of width p. For a
            // 1080x1920 view (rate 1.778) and a 1280x720 frame (0.5625), p = 0.5625 / 1.778 =
            // 0.316, so u runs from 0.342 to 0.658.
            float p = mFrameHeight / rate / mFrameWidth;
            TEXTURE_POSITIONS = new float[]{
                    (1 - p) / 2, 1f,

                    (1 - p) / 2, 0f,

                    (1 - p) / 2 + p, 0f,

                    (1 - p) / 2, 1f,

                    (1 - p) / 2 + p, 0f,

                    (1 - p) / 2 + p, 1f
            };
        } else {
            // View wider than the frame: keep a centred vertical band of height p. For a 1920x1080
            // view (rate 0.5625) and a 720x1280 frame, p = 0.5625 * 720 / 1280 = 0.316, so v runs
            // from 0.342 to 0.658.
            float p = rate * mFrameWidth / mFrameHeight;
            TEXTURE_POSITIONS = new float[]{
                    0f, (1 - p) / 2 + p,

                    0f, (1 - p) / 2,

                    1f, (1 - p) / 2,

                    0f, (1 - p) / 2 + p,

                    1f, (1 - p) / 2,

                    1f, (1 - p) / 2 + p
            };
        }
        // Called from the caller's thread while drawFrameImpl reads this field on the GL thread.
        // The buffer is filled before it is published through the volatile field. drawFrameImpl
        // resets the position to 0 before use, so the position left after put does not matter.
        FloatBuffer buffer = ByteBuffer.allocateDirect(TEXTURE_POSITIONS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(TEXTURE_POSITIONS);
        mTextureCoordinateBuffer = buffer;
    }

    /**
     * Must run on the GL thread while the context is current; an id of 0 means no texture is held.
     */
    private void releaseSurfaceTexture() {
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        if (mTextureId > 0) {
            GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
            mTextureId = 0;
        }
    }

    public void drawFrame() {
        mHandler.sendEmptyMessage(DRAW_FRAME);
    }

    public void exit() {
        // The SurfaceTexture, texture and EGL are released on the GL thread after queued frames.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                releaseSurfaceTexture();
                mHelper.destroy();
            }
        });
        try {
            // quitSafely lets messages already due finish.
            mHandlerThread.quitSafely();
        } catch (Exception e) {
            mHandlerThread.quit();
        }
    }

    private void initEglImpl(int width, int height, SurfaceTexture surfaceTexture) {
        mCurrentHeight = height;
        mCurrentWidth = width;
        mHelper.setSurfaceType(3, surfaceTexture);
        mHelper.eglInit(width, height);
        // The -1 sentinel lets the check below catch a failed glGenTextures.
        int[] textures = new int[]{-1};
        GLES20.glGenTextures(1, textures, 0);
        if (textures[0] <= 0) {
            throw new RuntimeException("could not generate the texture for the SurfaceTexture Obj...");
        }
        mTextureId = textures[0];
        mSurfaceTexture = new SurfaceTexture(mTextureId);
        // Each new frame on the input texture only queues DRAW_FRAME, so drawing stays on the GL
        // thread.
        mSurfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                drawFrame();
            }
        });

        mProgram = ShaderManager.createProgram(PREVIEW_VERTEX, PREVIEW_FRAGMENT);
        mPositionHandler = GLES20.glGetAttribLocation(mProgram, "a_position");
        mMVPMatrixHandler = GLES20.glGetUniformLocation(mProgram, "mvp_matrix");
        mTextureCoordinateHandler = GLES20.glGetAttribLocation(mProgram, "a_texture_coordinate");
        mTextureHandler = GLES20.glGetUniformLocation(mProgram, "textureOES");
        mTextureTransformMatrixHandler = GLES20.glGetUniformLocation(mProgram, "texture_transform_matrix");
        // initEglImpl has already stored width and height, so the size check in updateSizeImpl
        // fails and the recursion stops after one call.
        updateSizeImpl(width, height, surfaceTexture);
    }

    private void bufferConsumeImpl() {
        if (mBufferConsume > 0) {
            mBufferConsume--;
        }
    }

    /**
     * A new size rebuilds EGL and the input texture through initEglImpl, which replaces
     * mSurfaceTexture; an unchanged size only recomputes the viewport and matrices.
     */
    private void updateSizeImpl(int width, int height, SurfaceTexture surfaceTexture) {
        if (width != mCurrentWidth || height != mCurrentHeight) {
            releaseSurfaceTexture();
            mHelper.destroy();
            initEglImpl(width, height, surfaceTexture);
        }
        GLES20.glViewport(0, 0, width, height);
        // The frustum has its near plane at 1 with edges at ±1, and the model moves the quad to z
        // = -1.00001, just past the near plane. There a vertex at x = 1 projects to about 1 /
        // 1.00001, so the quad fills the viewport.
        Matrix.frustumM(mProjectMatrix, 0, -1f, 1f, -1f, 1f, 1f, 20f);
        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.setIdentityM(mViewMatrix, 0);
        Matrix.translateM(mModelMatrix, 0, 0f, 0f, -1.00001f);
        // The view matrix is the identity, so this copies the model matrix and the MVP becomes
        // projection * model.
        Matrix.multiplyMM(mViewMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
        Matrix.multiplyMM(mMVPMatrix, 0, mProjectMatrix, 0, mViewMatrix, 0);
        mMVPMatrixBuffer = ByteBuffer.allocateDirect(mMVPMatrix.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) mMVPMatrixBuffer).position(0);
        mMVPMatrixBuffer.put(mMVPMatrix);
    }

    private void drawFrameImpl() {
        // More than 5 swapped frames have not been reported as shown, so this frame is skipped.
        // The opacity toggle on the main thread makes the TextureView redraw.
        if (mBufferConsume > 5) {
            // 消费不过来
            RVLogger.e(TAG, "fallback in");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ((TextureView)mTexView).setOpaque(false);
                    ((TextureView)mTexView).setOpaque(true);
                }
            });
            // Latches the pending frame without drawing it, so the input texture keeps moving to
            // newer frames.
            mSurfaceTexture.updateTexImage();
            return;
        }
        mHelper.makeCurrent();
        Log.e(TAG, "onFrameAvailable");
        // GL clamps clear-colour components to [0,1], so these values clear to white.
        GLES20.glClearColor(100, 100, 100, 1);
        // 开始绘制内容
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(mProgram);
        // 更新纹理图像
        mSurfaceTexture.updateTexImage();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // 绑定Texture
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        // 将着色器pro跟texture绑定
        GLES20.glUniform1i(mTextureHandler, 0);

        ((Buffer) mMVPMatrixBuffer).position(0);
        // 设置矩阵变换
        GLES20.glUniformMatrix4fv(mMVPMatrixHandler, 1, false, mMVPMatrixBuffer);
        if (mPositionBuffer == null) {
            mPositionBuffer = ByteBuffer.allocateDirect(VERTEX_POSITIONS.length * 4).
                    order(ByteOrder.nativeOrder()).asFloatBuffer();
            mPositionBuffer.put(VERTEX_POSITIONS);
        }
        ((Buffer) mPositionBuffer).position(0);
        // 顶点坐标
        GLES20.glEnableVertexAttribArray(mPositionHandler);
        GLES20.glVertexAttribPointer(mPositionHandler, 3, GLES20.GL_FLOAT, false, 0, mPositionBuffer);

        if (mTextureCoordinateBuffer == null) {
            mTextureCoordinateBuffer = ByteBuffer.allocateDirect(TEXTURE_POSITIONS.length * 4).
                    order(ByteOrder.nativeOrder()).asFloatBuffer();
            mTextureCoordinateBuffer.put(TEXTURE_POSITIONS);
        }
        ((Buffer) mTextureCoordinateBuffer).position(0);
        // 纹理坐标
        GLES20.glEnableVertexAttribArray(mTextureCoordinateHandler);
        GLES20.glVertexAttribPointer(mTextureCoordinateHandler, 2, GLES20.GL_FLOAT, false, 0, mTextureCoordinateBuffer);

        // The matrix changes per frame, so it is fetched and uploaded after every updateTexImage.
        mSurfaceTexture.getTransformMatrix(mTransformMatrix);
        if (mTextureTransformMatrixBuffer == null) {
            mTextureTransformMatrixBuffer = ByteBuffer.allocateDirect(mTransformMatrix.length * 4).
                    order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
        ((Buffer) mTextureTransformMatrixBuffer).position(0);
        mTextureTransformMatrixBuffer.put(mTransformMatrix);
        ((Buffer) mTextureTransformMatrixBuffer).position(0);
        // 纹理矩阵
        GLES20.glUniformMatrix4fv(mTextureTransformMatrixHandler, 1, false, mTextureTransformMatrixBuffer);
        // 顶点坐标个数除以每个顶点的分量数(3)得到顶点数
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, VERTEX_POSITIONS.length / 3);

        GLES20.glDisableVertexAttribArray(mPositionHandler);
        GLES20.glDisableVertexAttribArray(mTextureCoordinateHandler);
        // Balanced by BUFFER_CONSUME messages from the view's update callback.
        mBufferConsume++;
        mHelper.swap();
    }

    private class CameraHandler extends Handler {

        public CameraHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle bundle = msg.getData();
                SurfaceTexture surfaceTexture = (SurfaceTexture) msg.obj;
                // Empty messages get an empty Bundle, so width and height read as 0 and go unused
                // by the other cases.
                int width = bundle.getInt(KEY_BUNDLE_WIDTH, 0);
                int height = bundle.getInt(KEY_BUNDLE_HEIGHT, 0);
                switch (msg.what) {
                    case DRAW_FRAME:
                        drawFrameImpl();
                        break;
                    case INIT_EGL:
                        initEglImpl(width, height, surfaceTexture);
                        break;
                    case UPDATE_SIZE:
                        updateSizeImpl(width, height, surfaceTexture);
                        break;
                    case BUFFER_CONSUME:
                        bufferConsumeImpl();
                }
            } catch (Throwable e) {
                Log.e(TAG, "failed to deal with message...", e);
            }
        }
    }

}
