/*
 * Events a camera view sends to its owner: surface lifecycle, tap-to-focus coordinates and the
 * zoom as a 0–1 fraction.
 */
package com.alibaba.wireless.scan.view

import android.view.SurfaceHolder

/** 相机扫码视图回调接口. */
public interface CameraCaptureViewCallback {
  public fun isZGCTab(): Boolean

  public fun onSurfaceChanged(surfaceHolder: SurfaceHolder, format: Int, width: Int, height: Int)

  public fun onSurfaceCreate(surfaceHolder: SurfaceHolder)

  public fun onSurfaceDestroy()

  public fun onTapToFocus(x: Float, y: Float)

  public fun onZoomChanged(zoom: Float)
}
