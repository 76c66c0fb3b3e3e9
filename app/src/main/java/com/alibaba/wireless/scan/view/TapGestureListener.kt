/*
 * Sends only confirmed single taps to the view's tap-to-focus handler, so the first tap of a
 * double tap does not trigger focus.
 */
package com.alibaba.wireless.scan.view

import android.view.GestureDetector
import android.view.MotionEvent

internal class TapGestureListener(private val view: CameraCaptureView) : GestureDetector.SimpleOnGestureListener() {
  public override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
    view.handleTapToFocus(event.x, event.y)
    return true
  }
}
