/*
 * Renders one input texture as a textured quad into an offscreen framebuffer it owns, so that
 * framebuffer's colour texture can feed the next pass. Callers run init() once with a GL context
 * current to link the shaders and look up locations, then onSizeChange() to build the framebuffer,
 * then onDraw() for each frame. onDraw does nothing until both of those steps are done, or while
 * the filter is closed. Uniform changes are queued as Runnables and run inside onDraw after the
 * program is bound. Subclasses supply shaders and hook into init, draw and destroy through the
 * protected on* methods.
 */
package com.taobao.android.alimedia.filter;

import android.annotation.TargetApi;
import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.taobao.android.alimedia.face.IAMFace;
import com.taobao.android.alimedia.opengl.ShaderHelper;
import com.taobao.android.alimedia.util.GlCoordinateUtil;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.microedition.khronos.opengles.GL10;

/**
 * 滤镜基类
 *
 */
@TargetApi(18)
public class CaptureBaseFilter implements ICaptureFilter {

    /**
     * Vertex Shader
     */
    private final String mVertexShader;

    /**
     * Fragment Shader
     */
    private final String mFragmentShader;

    /**
     * program id
     */
    protected int mGLProgId;

    /**
     * position坐标id
     */
    protected int mGLAttribPosition;

    /**
     * Shader中命名为inputImageTexture的单元变量location
     */
    protected int mGLUniformTexture;

    /**
     * Shader中命名为inputTextureCoordinate的属性变量location
     */
    protected int mGLAttribTextureCoordinate;

    /**
     * Single framebuffer object made in createFrameBuffer; null before that and after
     * destroyFrameBuffer.
     */
    protected int[] mFrameBufferId;

    /**
     * Colour texture attached to that framebuffer, sized mImageWidth x mImageHeight; getTextureId
     * hands it to the next filter.
     */
    protected int[] mFrameBufferTextureId;

    /**
     * filter输出图片宽度
     */
    protected int mImageWidth;

    /**
     * filter输出图片高度
     */
    protected int mImageHeight;

    /**
     * Copy of the last created framebuffer id; -1 until the first createFrameBuffer, and not reset
     * when the framebuffer is deleted.
     */
    protected int tmpFrameBufferId = -1;

    /**
     * 是否已经初始化
     */
    private boolean mLocationInitialized;

    /**
     * Fbo是否已经初始化
     */
    private boolean mFboInitialized;

    /**
     * Texture id from the latest onDraw call, stored even when the draw is skipped, so a closed
     * filter passes it through.
     */
    protected int mInputTextureId;

    /**
     * When true, onDraw binds the input as GL_TEXTURE_EXTERNAL_OES instead of GL_TEXTURE_2D.
     */
    protected boolean mInputTextureOES;

    /**
     * Last requested mirror state, kept so onSizeChange can queue the matching matrix again.
     */
    private boolean mMirror;

    /**
     * While true, onDraw skips rendering and getTextureId returns the input unchanged.
     */
    private boolean mClose;

    /**
     * Uniform updates waiting for the next onDraw; guarded by its own monitor so they can be
     * queued outside the drawing code.
     */
    private final LinkedList<Runnable> mRunOnDraw;

    /**
     * 垂直翻转
     */
    protected int mGlPositionMatrixHandle;
    /**
     * Identity matrix used as the unmirrored position transform.
     */
    private final float[] mOriginNormalPosMtx;
    /**
     * Identity scaled by -1 on y, which flips the quad vertically when mirroring.
     */
    private final float[] mOriginMirrorPosMtx;
    private float[] mNormalPosMtx;
    private float[] mMirrorPosMtx;

    /**
     * Only stored and returned here; subclasses decide whether to upload it.
     */
    private float[] textureMatrix;

    /**
     * Default pass-through shaders: positions go through positionMatrix, and the fragment shader
     * copies the sampled inputImageTexture colour.
     */
    public CaptureBaseFilter() {
        this(null,
            "attribute vec4 position;\n" + "attribute vec4 inputTextureCoordinate;\n" + " \n" + "uniform mat4 positionMatrix;\n" + "varying vec2 textureCoordinate;\n" + " \n" + "void main()\n" + "{\n"
                + "    gl_Position = positionMatrix * position;\n" + "    textureCoordinate = inputTextureCoordinate.xy;\n" + "}", "precision mediump float;\n" + "varying vec2 textureCoordinate;\n"
                + " \n" + "uniform sampler2D inputImageTexture;\n" + " \n" + "void main()\n" + "{\n" + "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" + "}");
    }

    public CaptureBaseFilter(final String vs, final String fs) {
        this(null, vs, fs);
    }

    /**
     * context is not used here; the working position matrices start as clones so the originals
     * stay untouched.
     */
    public CaptureBaseFilter(Context context, final String vs, final String fs) {
        mRunOnDraw = new LinkedList<Runnable>();

        mVertexShader = vs;

        mFragmentShader = fs;

        mOriginNormalPosMtx = GlCoordinateUtil.createIdentityMtx();
        mOriginMirrorPosMtx = GlCoordinateUtil.createIdentityMtx();
        Matrix.scaleM(mOriginMirrorPosMtx, 0, 1, -1, 1);

        mNormalPosMtx = mOriginNormalPosMtx.clone();
        mMirrorPosMtx = mOriginMirrorPosMtx.clone();

        this.textureMatrix = GlCoordinateUtil.createIdentityMtx();
    }

    /**
     * Closed: returns the input. Otherwise returns the framebuffer texture, falling back to the
     * input while no framebuffer exists.
     */
    @Override
    public int getTextureId() {
        if (mClose) {
            return mInputTextureId;
        } else {
            return mFrameBufferTextureId != null && mFrameBufferTextureId.length > 0 ? mFrameBufferTextureId[0] : mInputTextureId;
        }
    }

    /**
     * mLocationInitialized makes repeated calls link the program once. It is set before
     * onInitialized, so that hook already sees the filter as initialized; mirror(), for example,
     * will then queue its matrix.
     */
    @Override
    public void init() {
        if (!mLocationInitialized) {
            onInit();
            mLocationInitialized = true;
            onInitialized();
        }
    }

    /**
     * Needs a current GL context. A location comes back -1 when the linked shaders lack that name,
     * and the -1 checks in mirror and onDraw rely on this.
     */
    protected void onInit() {
        mGLProgId = ShaderHelper.createAndLinkProgram(mVertexShader, mFragmentShader);

        mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");

        mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture");

        mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate");

        mGlPositionMatrixHandle = GLES20.glGetUniformLocation(mGLProgId, "positionMatrix");

    }

    protected void onInitialized() {}

    /**
     * The matrix is queued, not uploaded, so it reaches the shader on the next onDraw; before init
     * only the flag is stored.
     */
    @Override
    public void mirror(boolean isMirror) {
        mMirror = isMirror;
        if (isLocationInitialized() && mGlPositionMatrixHandle != -1) {
            setUniformMatrix4f(mGlPositionMatrixHandle, isMirror ? mMirrorPosMtx : mNormalPosMtx);
        }
    }

    /**
     * Rebuilds the framebuffer only when the size changes; calling with 720x1280 twice creates it
     * once. destroy() zeroes the size, so a later call with the old size rebuilds. Calling mirror
     * again here queues the matrix for a mirror() made before init, provided init has run by now.
     */
    @Override
    public void onSizeChange(int width, int height) {
        if (mImageWidth != width || mImageHeight != height) {
            this.mImageWidth = width;
            this.mImageHeight = height;

            destroyFrameBuffer();
            createFrameBuffer(width, height);

            mirror(mMirror);

            mFboInitialized = true;
        }
    }

    /**
     * The parameters shadow the fields. Allocates an RGBA byte texture with no pixel data, linear
     * filtering and edge clamping, and attaches it as colour attachment 0. It then unbinds both,
     * so later GL code starts from the default framebuffer.
     */
    protected void createFrameBuffer(int mImageWidth, int mImageHeight) {
        mFrameBufferId = new int[1];
        mFrameBufferTextureId = new int[1];

        GLES20.glGenFramebuffers(1, mFrameBufferId, 0);
        GLES20.glGenTextures(1, mFrameBufferTextureId, 0);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mFrameBufferTextureId[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, mImageWidth, mImageHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBufferId[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, mFrameBufferTextureId[0], 0);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        tmpFrameBufferId = mFrameBufferId[0];
    }

    /**
     * Nulls each array after deleting it, so a second call does nothing and getTextureId falls
     * back to the input.
     */
    public void destroyFrameBuffer() {
        if (null != mFrameBufferTextureId) {
            GLES20.glDeleteTextures(mFrameBufferTextureId.length, mFrameBufferTextureId, 0);
            mFrameBufferTextureId = null;
        }
        if (null != mFrameBufferId) {
            GLES20.glDeleteFramebuffers(mFrameBufferId.length, mFrameBufferId, 0);
            mFrameBufferId = null;
        }
    }

    @Override
    public void onDraw(int textureId, final FloatBuffer coordBuffer) {
        mInputTextureId = textureId;
        // Skipped until init and onSizeChange have both run, or while closed; mFrameBufferId can
        // only be indexed after onSizeChange.
        if (!mLocationInitialized || !mFboInitialized || mClose) {
            return;
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBufferId[0]);
        // The target framebuffer is bound before clearing, so the clear hits this filter's output
        // rather than the screen.
        onClear();

        GLES20.glUseProgram(mGLProgId);
        GLES20.glViewport(0, 0, mImageWidth, mImageHeight);

        // Queued uniforms run after glUseProgram, because glUniform* writes to the program
        // currently in use.
        runPendingOnDrawTasks();

        // Vertices are interleaved as x,y,z,u,v floats: the stride is 5*4 = 20 bytes, positions
        // start at float 0 and texture coordinates at float 3. The pointer call reads from the
        // buffer's current position.
        coordBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 3, GLES20.GL_FLOAT, false, 4 * 5, coordBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);

        coordBuffer.position(3);
        if (mGLAttribTextureCoordinate != -1) {
            GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 4 * 5, coordBuffer);
            GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        }

        // -1 means no input texture; the sampler is then left as is, and unit 0 keeps whatever was
        // bound before.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            if (mInputTextureOES) {
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            } else {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            }
            GLES20.glUniform1i(mGLUniformTexture, 0);
        }

        // Four vertices in a triangle strip make the full quad; subclasses can set extra state
        // just before the draw or draw more just after.
        onDrawArraysPre(coordBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        onDrawColorImage();

        // Attributes and the texture binding are undone before onDrawArraysAfter and before
        // returning to framebuffer 0.
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        if (mGLAttribTextureCoordinate != -1) {
            GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        }
        if (mInputTextureOES) {
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }

        onDrawArraysAfter();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

    }

    @Override
    public void close(boolean close) {
        mClose = close;
    }

    /**
     * Frees the framebuffer, then the program, then calls the subclass hook; zeroing the size
     * forces the next onSizeChange to rebuild.
     */
    @Override
    public void destroy() {
        if (mFboInitialized) {
            destroyFrameBuffer();
            mFboInitialized = false;
        }

        if (mLocationInitialized) {
            destroyProgram();
            mLocationInitialized = false;
        }
        onDestroy();

        mImageWidth = 0;
        mImageHeight = 0;
    }

    @Override
    public float[] getTextureMatrix() {
        return textureMatrix;
    }

    @Override
    public void setTextureMatrix(float[] textureMatrix) {
        this.textureMatrix = textureMatrix;
    }

    /**
     * Empty here; subclasses that use face points override these.
     */
    @Override
    public void updateKeyPoints(ArrayList<? extends IAMFace> faces) {

    }

    public void updateKeyPoints(float[] facePoint) {

    }

    /**
     * Deletes the linked program; mGLProgId keeps its old value.
     */
    private void destroyProgram() {
        if (mGLProgId >= 0) {
            GLES20.glDeleteProgram(mGLProgId);
        }
    }

    protected void onDestroy() {}

    /**
     * Clears colour and depth to transparent black before each draw.
     */
    protected void onClear() {
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    }

    protected void onDrawArraysPre(FloatBuffer vertexBuffer) {}

    protected void onDrawArraysAfter() {}

    protected void onDrawColorImage() {}

    /**
     * Drains the whole queue in FIFO order while holding the lock. A task that queues another from
     * this thread gets it run in the same pass, because Java monitors are reentrant.
     */
    protected void runPendingOnDrawTasks() {
        synchronized (mRunOnDraw) {
            while (!mRunOnDraw.isEmpty()) {
                mRunOnDraw.removeFirst().run();
            }
        }
    }

    public boolean isLocationInitialized() {
        return mLocationInitialized;
    }

    /**
     * The value is captured now and uploaded on the next onDraw, after the program is bound.
     */
    protected void setFloat(final int location, final float floatValue) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1f(location, floatValue);
            }
        });
    }

    /**
     * The array is captured by reference and wrapped only when the task runs, so edits made to it
     * before the draw are what gets uploaded.
     */
    protected void setFloatVec2(final int location, final float[] arrayValue) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform2fv(location, 1, FloatBuffer.wrap(arrayValue));
            }
        });
    }

    /**
     * Also captured by reference; mirror() passes the shared position matrices through here.
     */
    protected void setUniformMatrix4f(final int location, final float[] arrayValue) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniformMatrix4fv(location, 1, false, arrayValue, 0);
            }
        });
    }

    /**
     * The lock orders this against runPendingOnDrawTasks when the two are called from different
     * threads.
     */
    public void runOnDraw(Runnable runnable) {
        synchronized (mRunOnDraw) {
            mRunOnDraw.addLast(runnable);
        }
    }
}
