/*
 * A canvas container built on CanvasTextureView whose overrides add nothing beyond calling super,
 * except finalize, which tears the canvas down when the view is garbage collected.
 */
package com.alipay.antgraphic;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.antgraphic.view.CanvasTextureView;

/**
 * 基于TextureView 实现的画布容器
 */
public class CanvasView extends CanvasTextureView {
  static {
    Dog.watch(525,"com.alipay.android.phone.wallet:antgraphic-standalone");
  }

  public CanvasView(Context context) {
    this(context, null);
  }

  public CanvasView(Context context, AttributeSet attrs) {
    super(context, attrs);
    afterCreate();
  }

  private void afterCreate() {

  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  @Override
  public void onWindowFocusChanged(boolean hasWindowFocus) {
    super.onWindowFocusChanged(hasWindowFocus);
  }

  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    super.onSurfaceTextureAvailable(surface, width, height);
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    super.onSurfaceTextureUpdated(surface);
  }

  /**
   * Runs on the finalizer thread only once the view is unreachable; it logs, calls the inherited
   * destroyCanvas, ignores any Exception from it, and runs super.finalize in the finally block so
   * superclass finalization happens either way.
   */
  @Override
  protected void finalize() {
    try {
      innerLog("finalize");
      destroyCanvas();
    } catch (Exception ignore) {
    } finally {
      try {
        super.finalize();
      } catch (Throwable ignore) {
      }
    }
  }

}
