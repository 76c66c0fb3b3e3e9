/*
 * Holds a context type string, its owning CanvasElement and a native handle for that context; type
 * and canvas are set only by the constructor, and the handle reads 0 until setNativeHandle is
 * called.
 */
package com.alipay.antgraphic;

import com.alibaba.wireless.belrevia.Dog;

/**
 * CanvasElement 相关渲染上下文类，用来保存 native 句柄等上下文
 */
public class RenderingContext {
  static {
    Dog.watch(525,"com.alipay.android.phone.wallet:antgraphic-standalone");
  }

  private String contextType;
  private CanvasElement canvas;
  private long nativeHandle;

  public RenderingContext(String contextType, CanvasElement canvas) {
    this.contextType = contextType;
    this.canvas = canvas;
  }

  public String getContextType() {
    return contextType;
  }

  public CanvasElement getCanvas() {
    return canvas;
  }

  public void setNativeHandle(long nativeHandle) {
    this.nativeHandle = nativeHandle;
  }

  public long getNativeHandle() {
    return nativeHandle;
  }
}
