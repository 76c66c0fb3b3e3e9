/*
 * Forwards each canvas and surface callback to a listener reached only through a WeakReference, so
 * holding this wrapper does not keep that listener reachable. Every override reads the referent
 * once and, once the listener has been collected, drops the event with no error and no queueing.
 * CanvasGlue builds one around itself and hands it to native code in setNativeGlueHandler.
 */
package com.alipay.antgraphic;

import android.view.Surface;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.antgraphic.misc.CanvasCommonResult;

import java.lang.ref.WeakReference;

public class CanvasEventListenerWrap extends CanvasEventListener {
  static {
    Dog.watch(525,"com.alipay.android.phone.wallet:antgraphic-standalone");
  }

  /**
   * Assigned only in the constructor; the wrapper keeps no other state, so it never notices or
   * reports a cleared referent.
   */
  private WeakReference<CanvasEventListener> ref;

  /**
   * The listener given here is the only target for the wrapper's whole life; there is no way to
   * swap it later.
   */
  public CanvasEventListenerWrap(CanvasEventListener canvasEventListener) {
    if (canvasEventListener != null) {
      ref = new WeakReference<>(canvasEventListener);
    }
  }

  @Override
  public void onSurfaceCreated(Surface surface, int i, int i1) {
    // get() is called once and the result kept, so the referent cannot be cleared between the
    // check and the call.
    CanvasEventListener listener = ref.get();
    if (listener != null) {
      listener.onSurfaceCreated(surface, i, i1);
    }
  }

  @Override
  public void onSurfaceSizeChanged(Surface surface, int i, int i1) {
    CanvasEventListener listener = ref.get();
    if (listener != null) {
      listener.onSurfaceSizeChanged(surface, i, i1);
    }
  }

  @Override
  public void onSurfaceDestroyed(Surface surface) {
    CanvasEventListener listener = ref.get();
    if (listener != null) {
      listener.onSurfaceDestroyed(surface);
    }
  }

  /**
   * Canvas-level events carry a CanvasCommonResult that is passed on as received, without being
   * inspected.
   */
  @Override
  public void onCanvasInit(CanvasCommonResult canvasCommonResult) {
    CanvasEventListener listener = ref.get();
    if (listener != null) {
      listener.onCanvasInit(canvasCommonResult);
    }

  }

  @Override
  public void onCanvasSurfaceAvailable(CanvasCommonResult canvasCommonResult) {
    CanvasEventListener listener = ref.get();
    if (listener != null) {
      listener.onCanvasSurfaceAvailable(canvasCommonResult);
    }
  }

  @Override
  public void onCanvasSurfaceSizeChanged(int i, int i1, CanvasCommonResult canvasCommonResult) {
    CanvasEventListener listener = ref.get();
    if (listener != null) {
      listener.onCanvasSurfaceSizeChanged(i, i1, canvasCommonResult);
    }
  }

  @Override
  public void onCanvasSurfaceDestroyed(CanvasCommonResult canvasCommonResult) {
    CanvasEventListener listener = ref.get();
    if (listener != null) {
      listener.onCanvasSurfaceDestroyed(canvasCommonResult);
    }
  }

  /**
   * A collected listener misses even this final destroy notification, so any cleanup it would do
   * there does not happen.
   */
  @Override
  public void onCanvasDestroyed(CanvasCommonResult canvasCommonResult) {
    CanvasEventListener listener = ref.get();
    if (listener != null) {
      listener.onCanvasDestroyed(canvasCommonResult);
    }
  }

  @Override
  public void onCanvasFrameUpdate(CanvasCommonResult canvasCommonResult) {
    CanvasEventListener listener = ref.get();
    if (listener != null) {
      listener.onCanvasFrameUpdate(canvasCommonResult);
    }
  }

  @Override
  public void onCanvasFirstScreen(CanvasCommonResult canvasCommonResult) {
    CanvasEventListener listener = ref.get();
    if (listener != null) {
      listener.onCanvasFirstScreen(canvasCommonResult);
    }
  }
}
