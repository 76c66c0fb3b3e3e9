/*
 * Sets up an EGL display, config and context and owns two HandlerThreads: a render thread, where
 * the context is made current, and a work thread for background tasks. The constructor binds a 1x1
 * pbuffer on the render thread as the default target. postBindSurface switches the render thread
 * to a window surface and calls start, while postUnbindSurface calls stop and returns to the
 * pbuffer. Surface switching and setPresentationTime run as render-thread tasks. onDestroy drops
 * pending tasks, quits both threads and destroys the surfaces and the context.
 */
package com.taobao.gpuviewx.base.gl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.taobao.gpuviewx.Log;
import com.taobao.gpuviewx.Utils;
import com.taobao.gpuviewx.base.Size;
import com.taobao.gpuviewx.base.operate.IObserver;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 和指定EGL窗口表面绑定的EGL上下文，该上下文负责该指定EGL窗口表面上的渲染
 */
public class GLSurfaceContext extends GLContext implements GLSurface.ISurfaceCreator {

    private static final String TAG = "GLSurfaceContext";
    private static final int GL_VERSION = 3;
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;
    /**
     * Attribute list for eglCreateContext, used at creation and again when a lost context is
     * recreated; it ends with EGL_NONE.
     */
    static final int[] ATTRIBS_CONTEXT = {
            EGL_CONTEXT_CLIENT_VERSION, GL_VERSION,
            EGL14.EGL_NONE
    };
    /**
     * Shared by all instances, and each instance takes two numbers: the first gets work thread
     * "-0" and render thread "-1", the next "-2" and "-3".
     */
    private static final AtomicInteger THREAD_COUNT = new AtomicInteger(0);
    private static final String RENDER_THREAD_NAME = "GPUViewRenderThread-";
    private static final String WORK_THREAD_NAME = "GPUViewWorkThread-";
    private EGLContext mEglContext;
    private final EGLConfig mEglConfig;
    private final EGLDisplay mEglDisplay;
    /**
     * Volatile because onDestroy sets it while the post methods read it from whatever thread calls
     * them.
     */
    private volatile boolean mIsDestroyed = false;
    /**
     * 默认渲染表面
     */
    private final GLSurface mDefaultSurface;
    /**
     * The surface currently made current on the render thread; it changes only in render-thread
     * tasks and in onDestroy.
     */
    private GLSurface mSurface;
    /**
     * 渲染线程
     */
    private final HandlerThread mRenderThread;
    private final Handler mRenderHandler;
    /**
     * 工作线程
     */
    private final HandlerThread mWorkThread;
    private final Handler mWorkHandler;
    /**
     * Serializes eglMakeCurrent and the context re-creation in makeCurrent.
     */
    private final ReentrantLock mSurfaceLock = new ReentrantLock();

    private GLSurfaceContext(final EGLContext context, final EGLDisplay display, final EGLConfig config, final Runnable onRenderThreadReady) {
        mEglContext = context;
        mEglConfig = config;
        mEglDisplay = display;

        mWorkThread = new HandlerThread(WORK_THREAD_NAME + THREAD_COUNT.getAndIncrement());
        mWorkThread.start();
        mWorkHandler = new Handler(mWorkThread.getLooper());

        mRenderThread = new HandlerThread(RENDER_THREAD_NAME + THREAD_COUNT.getAndIncrement());
        mRenderThread.start();
        mRenderHandler = new Handler(mRenderThread.getLooper());

        // 1x1 pbuffer surface kept current while no window surface is bound
        mDefaultSurface = createPbufferSurface(new Size<>(1, 1));
        // eglMakeCurrent binds to the calling thread, so the default surface is made current
        // inside a render-thread task; onRenderThreadReady runs even if that fails.
        mRenderHandler.post(() -> {
            if (makeCurrent(mDefaultSurface, true)) {
                // switch to default surface
                mSurface = mDefaultSurface;
                ready();
            }
            if (null != onRenderThreadReady) {
                onRenderThreadReady.run();
            }
        });
    }

    public final static GLSurfaceContext create() {
        return createInternal(null);
    }

    /**
     * Waits at most 200 ms for the render thread. The caller sets state to 1 before waiting, and
     * the callback sets it to 2 and notifies only if it saw 1. If the callback ran first, the
     * caller sees 2 and skips the wait. Both sides hold the state monitor, so no notify is lost.
     */
    public final static GLSurfaceContext createAndWaitUntilRenderThreadReady() {
        final AtomicInteger state = new AtomicInteger(0);
        final GLSurfaceContext result = createInternal(() -> {
            synchronized (state) {
                if (state.getAndSet(2) == 1) {
                    state.notify();
                }
            }
        });
        synchronized (state) {
            if (null != result && state.getAndSet(1) == 0) {
                try {
                    state.wait(200);
                } catch (InterruptedException e) {
                    Log.e(TAG, e.toString());
                }
            }
        }
        return result;
    }

    /**
     * Runs display lookup, initialization, config choice and context creation in order; on any
     * failed check it returns null and no threads are started.
     */
    private final static GLSurfaceContext createInternal(final Runnable onRenderThreadReady) {
        EGLContext context;
        EGLConfig config;
        EGLDisplay display;

        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (!Utils.checkExpression(display != EGL14.EGL_NO_DISPLAY,
                "eglGetdisplay: "
                        + GLUtils.getEGLErrorString(EGL14.eglGetError()))) {
            return null;
        }
        // eglInitialize writes the major version to index 0 and the minor version to index 1.
        int[] versions = new int[2];
        if (!Utils.checkExpression(EGL14.eglInitialize(display, versions, 0, versions, 1),
                "eglInitialize failed : "
                        + GLUtils.getEGLErrorString(EGL14.eglGetError()))) {
            return null;
        }

        // get config
        config = getConfig(GL_VERSION, display);

        // create context
        context = EGL14
                .eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT,
                        ATTRIBS_CONTEXT, 0);
        if (!Utils.checkExpression(context != EGL14.EGL_NO_CONTEXT,
                "eglCreateContext failed : "
                        + GLUtils.getEGLErrorString(EGL14.eglGetError()))) {
            return null;
        }

        return new GLSurfaceContext(context, display, config, onRenderThreadReady);
    }

    private static EGLConfig getConfig(final int version, final EGLDisplay display) {
        // Requests 8 bits for each RGBA channel and the recordable flag; only one matching config
        // is asked for, and the first result is returned.
        int[] configAttribs = new int[]{EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE,
                (version >= 3 ? 0x00000044 : 0x00000004),
                EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        if (!EGL14.eglChooseConfig(display, configAttribs, 0, configs, 0,
                configs.length, new int[1], 0)) {
            Log.w(TAG, "unable to find RGB8888 / " + version + " EGLConfig");
            return null;
        }
        return configs[0];
    }

    @Override
    public final GLSurface createPbufferSurface(final Size<Integer> size) {
        // The pbuffer's pixel size comes from the given Size, for example 1x1 for the default
        // surface.
        final EGLSurface surface = EGL14.eglCreatePbufferSurface(mEglDisplay, this.mEglConfig, new int[]{EGL14.EGL_WIDTH,
                size.width, EGL14.EGL_HEIGHT, size.height, EGL14.EGL_NONE}, 0);
        if (!Utils.checkExpression(surface != EGL14.EGL_NO_SURFACE,
                "eglCreatePbufferSurface:"
                        + GLUtils.getEGLErrorString(EGL14.eglGetError()))) {
            return null;
        }
        return new GLSurface(surface, size);
    }

    @Override
    public final GLSurface createWindowSurface(final Object window, final Size<Integer> size) {
        // No size attributes go to EGL here; the given Size is only stored in the returned
        // GLSurface.
        EGLSurface surface = EGL14.eglCreateWindowSurface(mEglDisplay, mEglConfig, window, new int[]{EGL14.EGL_NONE}, 0);
        if (!Utils.checkExpression(surface != EGL14.EGL_NO_SURFACE,
                "eglCreateWindowSurface:"
                        + GLUtils.getEGLErrorString(EGL14.eglGetError()))) {
            return null;
        }
        return new GLSurface(surface, size);
    }

    @Override
    public final void destroySurface(final GLSurface surface) {
        // After onDestroy the display and context are torn down, so surface destruction becomes a
        // no-op.
        if (mIsDestroyed) {
            return;
        }

        surface.destroy(mEglDisplay);
    }

    /**
     * 在渲染线程上解绑指定的EGL表面，恢复默认表面，完成后回调observer
     */
    public final void postUnbindSurface(final GLSurface surface, final IObserver<GLSurface> observer) {
        if (mIsDestroyed) {
            return;
        }

        // unbind surface should be stop rendering but maintain current gl thread binds the default surface
        mRenderHandler.post(() -> {
            // Only the currently bound surface triggers stop and the fallback to the pbuffer; the
            // observer is called on the render thread in both cases.
            if (mSurface == surface) {
                stop();
                // restore default surface, ignore possible failure here
                makeCurrent(mDefaultSurface, true);
                mSurface = mDefaultSurface;
            }
            observer.observe(surface);
        });
    }

    /**
     * 在渲染线程上绑定GL上下文和指定的EGL表面，EGL表面的变更操作被限制在当前上下文的唯一渲染线程
     */
    public final void postBindSurface(final GLSurface surface) {
        Log.d(TAG, "postBindSurface", surface);
        if (mIsDestroyed) {
            return;
        }

        mRenderHandler.post(() -> {
            // start runs only after the surface has been made current, and it receives the size
            // stored on that surface.
            if (makeCurrent(surface, true)) {
                mSurface = surface;
                start(surface.size);
            }
        });
    }

    @Override
    protected void onStart() {
        // initial GL state
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLES20.glEnable(GLES20.GL_BLEND);
    }

    @Override
    protected void onReady() {
    }

    @Override
    protected void onStop() {
    }

    /**
     * 更新给定EGL表面上的GL的内容
     */
    public final void swapBuffers() {
        if (mIsDestroyed) {
            return;
        }

        // Not posted, so it runs on the calling thread against whichever surface mSurface names at
        // that moment.
        EGL14.eglSwapBuffers(mEglDisplay, mSurface.surface);
    }

    /**
     * 设置渲染时间戳
     *
     * @param nsecs 时间戳（纳秒）
     */
    public final void setPresentationTime(final long nsecs) {
        // Posted, so the timestamp applies to the surface bound when the task runs, not when the
        // call was made.
        mRenderHandler.post(() -> EGLExt.eglPresentationTimeANDROID(mEglDisplay, mSurface.surface, nsecs));
    }

    @Override
    public boolean postRenderRunnable(Runnable runnable) {
        if (mIsDestroyed) {
            return false;
        }

        // Returns Handler.post's result, which is false once the looper is quitting; the work
        // variants return true regardless.
        return mRenderHandler.post(runnable);
    }

    @Override
    public boolean postWorkRunnable(Runnable runnable) {
        if (mIsDestroyed) {
            return false;
        }

        mWorkHandler.post(runnable);
        return true;
    }

    @Override
    public boolean postWorkRunnableDelayed(Runnable runnable, long delayMillis) {
        if (mIsDestroyed) {
            return false;
        }

        mWorkHandler.postDelayed(runnable, delayMillis);
        return true;
    }

    @Override
    protected boolean isInRenderThread() {
        // A thread counts as the render thread when its Looper is the render thread's Looper.
        return Looper.myLooper() == mRenderThread.getLooper();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mIsDestroyed = true;
        // Pending tasks are removed before quitSafely so that none queued earlier run after
        // teardown.
        mRenderHandler.removeCallbacksAndMessages(null);
        mRenderThread.quitSafely();
        mWorkHandler.removeCallbacksAndMessages(null);
        mWorkThread.quitSafely();

        if (null != mEglContext) {
            // When a window surface is bound, the pbuffer is destroyed here; otherwise mSurface is
            // the pbuffer and the next block destroys it, so it is destroyed only once.
            if (null != mDefaultSurface && mSurface != mDefaultSurface) {
                mDefaultSurface.destroy(mEglDisplay);
            }
            if (null != mSurface) {
                mSurface.destroy(mEglDisplay);
                mSurface = null;
            }
            EGL14.eglDestroyContext(mEglDisplay, mEglContext);
        }
    }

    /**
     * Takes the lock and calls eglMakeCurrent. On EGL_CONTEXT_LOST with recovery on, it recreates
     * the context and retries once with recovery off, so recursion stops after one retry. Other
     * failures go to Utils.illegal, and the method returns false. The lock is reentrant, so the
     * retry can take it again.
     */
    private boolean makeCurrent(final GLSurface surface, final boolean exceptionRecovery) {
        if (null == surface) {
            return false;
        }

        final ReentrantLock lock = mSurfaceLock;
        try {
            lock.lock();
            if (!EGL14.eglMakeCurrent(mEglDisplay, surface.surface, surface.surface, mEglContext)) {
                // check exception
                if (exceptionRecovery && EGL14.eglGetError() == EGL14.EGL_CONTEXT_LOST) {
                    // context lost exception
                    if (Utils.checkExpression((mEglContext = EGL14.eglCreateContext(mEglDisplay, mEglConfig, EGL14.EGL_NO_CONTEXT, ATTRIBS_CONTEXT, 0)) != EGL14.EGL_NO_CONTEXT,
                            "eglCreateContext failed : "
                                    + GLUtils.getEGLErrorString(EGL14.eglGetError()))) {
                        // retry
                        return makeCurrent(surface, false);
                    }
                } else {
                    // fatal error
                    Utils.illegal("eglMakeCurrent failed : " + GLUtils.getEGLErrorString(EGL14.eglGetError()));
                }
            } else {
                // make current successfully
                return true;
            }
        } finally {
            // Runs on every path, including the recursive retry, so each lock call is paired with
            // one unlock.
            lock.unlock();
        }
        return false;
    }
}
