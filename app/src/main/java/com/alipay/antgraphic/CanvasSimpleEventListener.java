/*
 * Implements every CanvasEventListener callback as an empty method, giving a base whose subclasses
 * override only the events they care about and ignore the rest.
 */
package com.alipay.antgraphic;

import android.view.Surface;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.antgraphic.misc.CanvasCommonResult;

/**
 * Simple CanvasEventListener
 */
public class CanvasSimpleEventListener extends CanvasEventListener {
  static {
    Dog.watch(525,"com.alipay.android.phone.wallet:antgraphic-standalone");
  }

  /**
   * Bodies do nothing and return at once, so an override need not call super, and an event that is
   * not overridden has no effect.
   */
  @Override
  public void onSurfaceCreated(Surface surface, int width, int height) {

  }

  @Override
  public void onSurfaceSizeChanged(final Surface surface, final int width, final int height) {

  }

  @Override
  public void onSurfaceDestroyed(Surface surface) {

  }

  @Override
  public void onCanvasInit(CanvasCommonResult canvasCommonResult) {

  }

  @Override
  public void onCanvasSurfaceAvailable(CanvasCommonResult canvasCommonResult) {

  }

  @Override
  public void onCanvasSurfaceSizeChanged(int width, int height, final CanvasCommonResult canvasCommonResult) {

  }

  @Override
  public void onCanvasSurfaceDestroyed(CanvasCommonResult canvasCommonResult) {

  }

  /**
   * Destroy events are ignored here too, so a subclass holding resources has to override these to
   * release them.
   */
  @Override
  public void onCanvasDestroyed(CanvasCommonResult canvasCommonResult) {

  }

  @Override
  public void onCanvasFrameUpdate(CanvasCommonResult canvasCommonResult) {

  }

  @Override
  public void onCanvasFirstScreen(CanvasCommonResult canvasCommonResult) {

  }
}
