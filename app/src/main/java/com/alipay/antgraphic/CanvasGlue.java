/*
 * Bridges a canvas's native client and its Java side: the hosting view reports surface create,
 * resize and destroy here, and each is forwarded to native and then fanned out through a
 * CanvasEventDispatcher. Canvas events come back through the weak wrapper registered in
 * setNativeGlueHandler. The native pointer is shared state guarded by handleLock and reset to 0 in
 * onCanvasDestroyed. setNativeGlueHandler must run before setThreadWrap for the Java thread wrap
 * to reach native code.
 */
package com.alipay.antgraphic;

import android.annotation.SuppressLint;
import android.view.Surface;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.antgraphic.base.ICanvasView;
import com.alipay.antgraphic.log.ALog;
import com.alipay.antgraphic.misc.CanvasCommonResult;
import com.alipay.antgraphic.thread.BaseCanvasThreadWrap;
import com.alipay.antgraphic.thread.JavaCanvasThreadWrap;
import com.alipay.antgraphic.view.CanvasSurfaceView;

import java.lang.ref.WeakReference;

/**
 * canvas 与 C++ 互调胶水，提供对应画布层的事件回调
 */
public class CanvasGlue extends CanvasEventListener {
  static {
    Dog.watch(525,"com.alipay.android.phone.wallet:antgraphic-standalone");
  }

  /**
   * Pointer to the native client; 0 means none, either before setNativeGlueHandler or after
   * onCanvasDestroyed, and every native call below is skipped while it is 0.
   */
  private volatile long nativeHandle;
  /**
   * Native calls check and use nativeHandle inside this lock, and onCanvasDestroyed zeroes it
   * inside the same lock, so a call cannot start with a handle being cleared.
   */
  private final Object handleLock = new Object();
  /**
   * No method here locks on it; it is only handed out by getSurfaceLock so callers can share one
   * monitor.
   */
  private final Object surfaceLock = new Object();
  private volatile Surface surface;
  private String traceId;
  private BaseCanvasThreadWrap threadWrap; // 该类为 java 层逻辑线程封装
  /**
   * Defaults to true, so handleSurfaceDestroy releases the Surface unless a caller turns this off.
   */
  private boolean agSurfaceRelease = true;
  private CanvasElement canvasElement;
  private volatile boolean hasDestroy;
  private CanvasEventDispatcher canvasEventDispatcher;
  /**
   * Set true only after the size is saved in either surface-created path, cleared at the end of
   * handleSurfaceDestroy.
   */
  private volatile boolean surfaceReady;  // 保证不会过早释放 Surface

  /**
   * Last size reported by any surface callback, updated even when a resize is too small to
   * forward.
   */
  private int surfaceWidth = 0;
  private int surfaceHeight = 0;

  // 画布渲染层
  private WeakReference<ICanvasView> onscreenCanvasRef;

  /**
   * Takes the element's trace id once for innerLog and creates the dispatcher that all listener
   * calls here go through.
   */
  public CanvasGlue(CanvasElement canvasElement) {
    this.canvasElement = canvasElement;
    traceId = canvasElement.getTraceId();
    canvasEventDispatcher = new CanvasEventDispatcher();
  }

  /**
   * 设置Android 释放 Surface 开关
   *
   * @param agSurfaceRelease
   */
  public void setAgSurfaceRelease(boolean agSurfaceRelease) {
    this.agSurfaceRelease = agSurfaceRelease;
  }

  /**
   * 设置C++层事件监听
   *
   * @param nNativeHandler 本地CanvasClient指针
   */
  @SuppressWarnings("unused")
  public void setNativeGlueHandler(long nNativeHandler) {
    this.nativeHandle = nNativeHandler;
    // Native code receives a wrapper that reaches this glue only through a weak reference, so that
    // listener does not by itself keep the glue reachable.
    nSetCanvasEventListener(this.nativeHandle, new CanvasEventListenerWrap(this));
  }

  /**
   * 标记该CanvasGlue 已销毁
   */
  public synchronized void destroy() {
    if (hasDestroy) {
      return;
    }
    hasDestroy = true;
  }

  /**
   * 设置与CavnasView 弱关联，用来调用内部方法
   *
   * @param weakView 弱引用
   */
  @SuppressWarnings("unused")
  public void setOnscreenViewWeakRef(ICanvasView weakView) {
    this.onscreenCanvasRef = new WeakReference<>(weakView);
  }

  /**
   * 获取CanvasView
   * @return CanvasView
   */
  public ICanvasView getCanvasView() {
    return onscreenCanvasRef != null ? onscreenCanvasRef.get() : null;
  }

  /**
   * 设置画布逻辑线程
   */
  public void setThreadWrap(BaseCanvasThreadWrap threadWrap) {
    // The first non-null wrap wins and later calls are ignored, though a null argument leaves the
    // slot open.
    if (this.threadWrap != null) {
      return;
    }
    this.threadWrap = threadWrap;
    if (threadWrap instanceof JavaCanvasThreadWrap) {
      final JavaCanvasThreadWrap jThreadWrap = (JavaCanvasThreadWrap) threadWrap;
      synchronized (handleLock) {
        // setNativeGlueHandler does not resend the thread wrap, so native receives it only if the
        // handle was set before this call.
        if (nativeHandle != 0) {
          long nShipLong = jThreadWrap.getShipNativeHandle();
          nSetJavaCanvasThreadWrapToNativeClient(nativeHandle, nShipLong);
        } else {
          ALog.i("setJavaCanvasThreadWrap:skip,native handle is null"); // 可能还未赋值&已销毁走到该逻辑
        }
      }
    }
  }

  /**
   * 获取线程Wrapper
   * @return  画布线程Wrapper
   */
  public BaseCanvasThreadWrap getThreadWrap() {
    return threadWrap;
  }

  /**
   * 设置画布Buffer大小
   */
  @SuppressWarnings("unused")
  public void setCanvasBufferDimensionFromNative(int width, int height) {

    // 设置Buffer大小
    if (onscreenCanvasRef != null && onscreenCanvasRef.get() != null) {
      ICanvasView view = onscreenCanvasRef.get();
      if (view instanceof CanvasSurfaceView) {
        ((CanvasSurfaceView) view).setCanvasBufferDimension(width, height);
      }
    }
  }

  public void consumeCanvasFrame(long nativeCanvasFrame) {
  }

  /**
   * 软渲染画布创建回调
   */
  public void onSoftwareSurfaceCreated(int width, int height) {
    innerLog("onSoftwareSurfaceCreated:," + width + ", " + height);
    synchronized (handleLock) {
      // Software rendering has no Surface, so only the size goes to native, this.surface is left
      // as it was, and listeners get a null Surface.
      if (nativeHandle != 0) {
        nSoftwareSurfaceCreated(nativeHandle, width, height);
      }
    }
    saveSurfaceSize(width, height);
    this.surfaceReady = true;
    canvasEventDispatcher.dispatchSurfaceCreated(null, width, height);
  }

  @Override
  public void onSurfaceCreated(Surface surface, int width, int height) {
    innerLog("onSurfaceCreated:" + surface + "," + width + ", " + height);
    // Surface, native notice, stored size and ready flag are all updated before dispatch, so
    // listeners already see isReady() true and the new size.
    this.surface = surface;
    synchronized (handleLock) {
      if (nativeHandle != 0) {
        nSurfaceCreated(nativeHandle, surface, width, height);
      }
    }
    saveSurfaceSize(width, height);
    this.surfaceReady = true;
    canvasEventDispatcher.dispatchSurfaceCreated(surface, width, height);
  }

  @Override
  @SuppressLint("DefaultLocale") 
  public void onSurfaceSizeChanged(final Surface surface, final int width, final int height) {
    // Either side must move by more than 2 pixels to be forwarded: stored 1080x1920 then 1081x1921
    // gives diffs 1 and 1, so neither native nor listeners hear of it.
    if (Math.abs(surfaceWidth - width) > 2 || Math.abs(surfaceHeight - height) > 2) {
      innerLog(String.format("onSurfaceSizeChanged:(%d,%d) to (%d,%d)",
          surfaceWidth, surfaceHeight, width, height));
      synchronized (handleLock) {
        if (nativeHandle != 0) {
          nSurfaceChanged(nativeHandle, width, height);
        }
      }
      canvasEventDispatcher.dispatchSurfaceChanged(surface, width, height);
    }
    // Saved unconditionally, so a run of steps each within 2 of the last is never forwarded even
    // if the total change is large.
    saveSurfaceSize(width, height);
  }

  @Override
  public void onSurfaceDestroyed(Surface surface) {
    innerLog("onSurfaceDestroyed:" + surface + " release:" + agSurfaceRelease + " " + this.surface);
    // Listeners are told first, while the Surface is still unreleased and native has not yet been
    // told.
    canvasEventDispatcher.dispatchSurfaceDestroyed(surface);
    handleSurfaceDestroy();
  }

  public Surface getSurface() {
    return surface;
  }

  /**
   * surface及事件回调通知是否就绪
   *
   * @return true:就绪，false:未就绪
   */
  public boolean isReady() {
    return surfaceReady;
  }

  /**
   * 获取Surface相关使用的锁
   *
   * @return Surface 相关使用的锁
   */
  public Object getSurfaceLock() {
    return surfaceLock;
  }

  public int getSurfaceWidth() {
    return surfaceWidth;
  }

  public int getSurfaceHeight() {
    return surfaceHeight;
  }

  @Override
  public void onCanvasInit(CanvasCommonResult canvasCommonResult) {
    canvasEventDispatcher.dispatchCanvasInit(canvasCommonResult);
  }

  @Override
  public void onCanvasSurfaceAvailable(CanvasCommonResult canvasCommonResult) {
    canvasEventDispatcher.dispatchCanvasSurfaceAvailable(canvasCommonResult);
  }

  @Override
  public void onCanvasSurfaceSizeChanged(int width, int height, CanvasCommonResult canvasCommonResult) {
    canvasEventDispatcher.dispatchCanvasSurfaceSizeChanged(width, height, canvasCommonResult);
  }

  @Override
  public void onCanvasSurfaceDestroyed(CanvasCommonResult canvasCommonResult) {
    canvasEventDispatcher.dispatchCanvasSurfaceDestroyed(canvasCommonResult);
  }

  @Override
  public void onCanvasFrameUpdate(CanvasCommonResult canvasCommonResult) {
    canvasEventDispatcher.dispatchCanvasFrameUpdate(canvasCommonResult);
  }

  @Override
  public void onCanvasFirstScreen(CanvasCommonResult canvasCommonResult) {
    canvasEventDispatcher.dispatchCanvasFirstScreen(canvasCommonResult);
  }

  @Override
  public void onCanvasDestroyed(CanvasCommonResult canvasCommonResult) {
    canvasEventDispatcher.dispatchCanvasDestroyed(canvasCommonResult);
    // Cleared right after the final dispatch, so listeners registered before destruction receive
    // no later events.
    canvasEventDispatcher.clearEventListeners();
    innerLog("onCanvasDestroyed");
    canvasElement.onCanvasDestroyed();
    synchronized (handleLock) {
      // From here every native forwarding call is skipped, while handleSurfaceDestroy can still
      // release the Java Surface.
      nativeHandle = 0;
    }
  }

  /**
   * Surface & SurfaceTexture 资源释放
   */
  private void handleSurfaceDestroy() {
    // 判断 surface 是否已创建
    if (!surfaceReady) {
      return;
    }

    synchronized (handleLock) {
      if (nativeHandle != 0) {
        nSurfaceDestroyed(nativeHandle);
      }
    }

    // With release disabled the Surface is left to its owner, but the reference is still dropped
    // below.
    if (surface != null && agSurfaceRelease) {
      surface.release();
    }
    // 只置空 surface
    surface = null;
    surfaceReady = false;
  }

  /**
   * 添加画布层事件监听
   *
   * @param listener listener for surface event
   */
  @SuppressWarnings("unused")
  public void addEventListener(CanvasEventListener listener) {
    canvasEventDispatcher.addEventListener(listener);
  }

  /**
   * 移除画布层事件监听
   */
  @SuppressWarnings("unused")
  public void removeEventListener(CanvasEventListener listener) {
    canvasEventDispatcher.removeEventListener(listener);
  }

  private void saveSurfaceSize(int width, int height) {
    surfaceWidth = width;
    surfaceHeight = height;
  }

  /**
   * 通知C++ CanvasClient 画布层事件监听设置
   *
   * @param nNativeHandler 本地CanvasClient指针
   * @param listener       Canvas事件回调
   */
  private static native void nSetCanvasEventListener(long nNativeHandler,
                                                     CanvasEventListener listener);

  private static native void nSetJavaCanvasThreadWrapToNativeClient(long nNativeHandler,
                                                                    long jThreadPtr);

  private static native void nSurfaceCreated(long nNativeHandler, Surface surface,
                                             int width, int height);

  private static native void nSurfaceChanged(long nNativeHandler, int width, int height);

  private static native void nSurfaceDestroyed(long nNativeHandler);

  private static native void nSoftwareSurfaceCreated(long nNativeHandler, int width, int height);

  private void innerLog(final String msg) {
    ALog.i("AntGfx", String.format("CanvasGlueJava(%s):%s", traceId, msg));
  }
}
