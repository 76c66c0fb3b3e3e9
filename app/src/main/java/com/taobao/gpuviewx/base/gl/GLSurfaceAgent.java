/*
 * Mirrors an Android native window's lifecycle onto a GLSurface, handing each surface to an
 * observer. Subclasses report window events through doSurfaceValid, doSurfaceSizeChanged and
 * doSurfaceDestroyed, while clients register through observeSurface either before or after the
 * window becomes valid. If registration comes first, only the references are stored and the
 * surface is built on the next valid event; if it comes later, the surface is built at once from
 * the recorded state. The mSurfaceSize object carries the last window size and is also the monitor
 * that guards every creation and destruction of mSurface.
 */
package com.taobao.gpuviewx.base.gl;

import android.view.MotionEvent;

import com.taobao.gpuviewx.base.Size;

import java.lang.ref.WeakReference;

/**
 * 一个Android系统的原生窗口的EGL渲染表面的封装，提供跟随系统原生窗口状态的表面统一管理。
 * 通过同步保证GLSurface的生命周期和原生窗口的生命周期同步。
 * <p>
 * The object is responsible for managing the native surface in android system by mapping the GLSurface by IGLSurfaceObserver.
 */
public abstract class GLSurfaceAgent<T, W> {

    /**
     * 回调方法
     */
    public interface IGLSurfaceObserver {
        /**
         * 原生窗口表面创建完成
         */
        void onSurfaceCreated(GLSurface surface);

        /**
         * 原生窗口表面销毁
         */
        void onSurfaceDestroyed(GLSurface surface);

        /**
         * 原生窗口消费系统窗口事件，如果有当前能处理事件的对象，返回true，否则返回false交给其他的对象处理。
         */
        boolean onDispatchTouchEvent(MotionEvent event);
    }

    /**
     * 该窗口持有对象的弱引用
     */
    protected final WeakReference<T> p_surfaceHolder;
    /**
     * Non-null only between a successful creation and the next doSurfaceDestroyed; it is read and
     * written inside the mSurfaceSize monitor.
     */
    private GLSurface mSurface;
    /**
     * The same Size instance is passed to every createWindowSurface call and serves as the lock,
     * so it is never replaced, only its fields are overwritten.
     */
    private Size<Integer> mSurfaceSize = new Size<>(0, 0);
    private static final int SURF_ST_CREATING = 0;
    private static final int SURF_ST_CREATED = 1;
    private static final int SURF_ST_DESTROYED = 2;
    /**
     * Starts as CREATING, so an observeSurface call made before any window event only stores
     * references.
     */
    private int mSurfaceState = SURF_ST_CREATING;
    /**
     * Both references are weak, so the agent does not keep the creator or observer alive; once
     * either is collected, the matching callbacks are skipped.
     */
    private WeakReference<GLSurface.ISurfaceCreator> mCreator;
    private WeakReference<IGLSurfaceObserver> mObserver;

    public GLSurfaceAgent(final T holder) {
        p_surfaceHolder = new WeakReference<>(holder);
    }

    /**
     * 观察指定EGL表面上下文
     *
     * @param creator  表面创建者
     * @param observer 表面观察回调
     */
    public final void observeSurface(final GLSurface.ISurfaceCreator creator, final IGLSurfaceObserver observer) {
        if (null == creator || null == observer) {
            // critical params can not be null
            return;
        }

        mObserver = new WeakReference<>(observer);
        mCreator = new WeakReference<>(creator);
        // Late registration: the window is already valid, so the surface is built now with the
        // size recorded by doSurfaceValid.
        if (mSurfaceState == SURF_ST_CREATED) {
            synchronized (mSurfaceSize) {
                mSurface = creator.createWindowSurface(getNativeWindow(), mSurfaceSize);
                observer.onSurfaceCreated(mSurface);
            }
        }
    }

    /**
     * 分发触摸事件到该窗口
     */
    protected boolean doDispatchTouchEvent(final MotionEvent event) {
        IGLSurfaceObserver observer = null == mObserver ? null : mObserver.get();
        if (null != observer) {
            return observer.onDispatchTouchEvent(event);
        } else {
            return false;
        }
    }

    /**
     * 原生窗口可用时执行
     *
     * @param window 原生窗口
     * @param width  窗口宽度
     * @param height 窗口高度
     */
    protected synchronized final void doSurfaceValid(final Object window, final int width, final int height) {
        // State and size are recorded before the null check so that a later observeSurface can
        // still build the surface.
        mSurfaceState = SURF_ST_CREATED;
        mSurfaceSize.width = width;
        mSurfaceSize.height = height;

        if (null == mCreator || null == mObserver) {
            return;
        }

        GLSurface.ISurfaceCreator creator = mCreator.get();
        if (null != creator) {
            synchronized (mSurfaceSize) {
                mSurface = creator.createWindowSurface(window, mSurfaceSize);
                IGLSurfaceObserver observer = mObserver.get();
                if (null != observer) {
                    observer.onSurfaceCreated(mSurface);
                }
            }
        }
    }

    /**
     * 原生窗口大小改变后执行
     */
    protected synchronized final void doSurfaceSizeChanged(final Object window, final int width, final int height) {
        // A resize is handled as destroy then recreate: the observer gets onSurfaceDestroyed for
        // the old surface, then onSurfaceCreated for a new one with the new size.
        doSurfaceDestroyed();
        doSurfaceValid(window, width, height);
    }

    /**
     * 原生窗口销毁后执行
     */
    protected synchronized final void doSurfaceDestroyed() {
        // The state changes even when no surface exists, so a following observeSurface will not
        // create one.
        mSurfaceState = SURF_ST_DESTROYED;
        synchronized (mSurfaceSize) {
            if (null == mSurface) {
                // no surface to destroy
                return;
            }

            // The observer is told only while the creator is still reachable, but mSurface is
            // cleared in every case.
            GLSurface.ISurfaceCreator creator = mCreator.get();
            if (null != creator) {
                IGLSurfaceObserver observer = mObserver.get();
                if (null != observer) {
                    observer.onSurfaceDestroyed(mSurface);
                }
            }
            mSurface = null;
        }
    }

    /**
     * 获取原生窗口
     */
    protected abstract W getNativeWindow();

    /**
     * 释放资源，释放时必须调用
     */
    public void release() {
        // Destroys first, while the references still resolve, so the observer can be notified
        // before they are cleared.
        doSurfaceDestroyed();

        if (null != mCreator) {
            mCreator.clear();
        }
        if (null != mObserver) {
            mObserver.clear();
        }
    }
}
