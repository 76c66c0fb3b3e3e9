/*
 * Turns pinch gestures on a CameraCaptureView into a zoom fraction. Each change in vertical span
 * is added to lastZoomProgress, which is clamped to the root view's height. The resulting ratio
 * drives the zoom bar and the view callback. Begin resets the baseline and shows the bar; end
 * hides it and records a tracking event.
 */
package com.alibaba.wireless.scan.view

import android.view.ScaleGestureDetector
import android.view.View
import com.alibaba.wireless.ut.DataTrack
import com.taobao.tao.log.TLog

internal class ScaleGestureListener(private val view: CameraCaptureView) : ScaleGestureDetector.OnScaleGestureListener {
  override fun onScale(detector: ScaleGestureDetector): Boolean {
    // Example: height 2000, lastZoomProgress 500, span moving from 300 to 500 gives delta 200, so
    // progress becomes 700 and zoom 0.35, which is 35 on a bar whose max is 100.
    val delta = detector.currentSpanY - view.zoomProgress
    view.zoomProgress = detector.currentSpanY.toInt()
    view.lastZoomProgress += delta.toInt()
    view.lastZoomProgress = maxOf(0, minOf(view.lastZoomProgress, view.rootView.height))
    // A height of zero would divide by zero, so zoom falls back to 0.
    val zoom = if (view.rootView.height > 0) {
      view.lastZoomProgress.toFloat() / view.rootView.height
    } else {
      0f
    }
    view.zoomBar?.progress = (view.zoomBar!!.max * zoom).toInt()
    view.callback.onZoomChanged(zoom)
    return false
  }

  override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
    TLog.logd("divine_scan", "CaptureCameraView", "onScaleBegin")
    view.zoomProgress = detector.currentSpanY.toInt()
    view.zoomBar?.visibility = View.VISIBLE
    return true
  }

  override fun onScaleEnd(detector: ScaleGestureDetector) {
    TLog.logd("divine_scan", "CaptureCameraView", "onScaleEnd")
    view.zoomBar?.visibility = View.INVISIBLE
    DataTrack.getInstance().viewClick("", "cameraZoomFactorChange")
  }
}
