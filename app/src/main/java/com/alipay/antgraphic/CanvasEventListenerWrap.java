package com.alipay.antgraphic;

import android.view.Surface;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.antgraphic.misc.CanvasCommonResult;

import java.lang.ref.WeakReference;

/**
 * Forwards every callback to a listener held only weakly, so handing it to native code does not
 * keep that listener alive; once it is collected, each callback does nothing.
 */
public class CanvasEventListenerWrap extends CanvasEventListener {
  static {
    Dog.watch(525,"com.alipay.android.phone.wallet:antgraphic-standalone");
  }

  private WeakReference<CanvasEventListener> ref;

  /**
   * With a null listener ref stays null and every callback will throw a NullPointerException, so
   * callers must pass a non-null listener.
   */
  public CanvasEventListenerWrap(CanvasEventListener canvasEventListener) {
    if (canvasEventListener != null) {
      ref = new WeakReference<>(canvasEventListener);
    }
  }

  @Override
  public void onSurfaceCreated(Surface surface, int i, int i1) {
    // get() is called twice; the referent can be cleared between the check and the call, so the
    // second get() may return null.
    if (ref.get() != null) {
      ref.get().onSurfaceCreated(surface, i, i1);
    }
  }

  @Override
  public void onSurfaceSizeChanged(Surface surface, int i, int i1) {
    if (ref.get() != null) {
      ref.get().onSurfaceSizeChanged(surface, i, i1);
    }
  }

  @Override
  public void onSurfaceDestroyed(Surface surface) {
    if (ref.get() != null) {
      ref.get().onSurfaceDestroyed(surface);
    }
  }

  @Override
  public void onCanvasInit(CanvasCommonResult canvasCommonResult) {
    if (ref.get() != null) {
      ref.get().onCanvasInit(canvasCommonResult);
    }

  }

  @Override
  public void onCanvasSurfaceAvailable(CanvasCommonResult canvasCommonResult) {
    if (ref.get() != null) {
      ref.get().onCanvasSurfaceAvailable(canvasCommonResult);
    }
  }

  @Override
  public void onCanvasSurfaceSizeChanged(int i, int i1, CanvasCommonResult canvasCommonResult) {
    if (ref.get() != null) {
      ref.get().onCanvasSurfaceSizeChanged(i, i1, canvasCommonResult);
    }
  }

  @Override
  public void onCanvasSurfaceDestroyed(CanvasCommonResult canvasCommonResult) {
    if (ref.get() != null) {
      ref.get().onCanvasSurfaceDestroyed(canvasCommonResult);
    }
  }

  @Override
  public void onCanvasDestroyed(CanvasCommonResult canvasCommonResult) {
    if (ref.get() != null) {
      ref.get().onCanvasDestroyed(canvasCommonResult);
    }
  }

  @Override
  public void onCanvasFrameUpdate(CanvasCommonResult canvasCommonResult) {
    if (ref.get() != null) {
      ref.get().onCanvasFrameUpdate(canvasCommonResult);
    }
  }

  @Override
  public void onCanvasFirstScreen(CanvasCommonResult canvasCommonResult) {
    if (ref.get() != null) {
      ref.get().onCanvasFirstScreen(canvasCommonResult);
    }
  }
}
