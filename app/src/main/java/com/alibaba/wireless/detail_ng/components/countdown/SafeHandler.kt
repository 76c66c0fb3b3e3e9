/*
 * Handler that, on a START_COUNT message, re-applies the countdown view's mOriginalData through
 * setData, holding the view only weakly.
 */
package com.alibaba.wireless.detail_ng.components.countdown

import android.os.Handler
import java.lang.ref.WeakReference

class SafeHandler(
  countDownViewRef: WeakReference<ODCountDownView>
) : Handler(Handler.Callback { message ->
  if (message.what == ODCountDownView.START_COUNT) {
    val mOriginalData = countDownViewRef.get()?.mOriginalData
    if (mOriginalData != null) {
      countDownViewRef.get()?.setData(mOriginalData)
    }
  }
  /**
   * Returning false lets the Handler's own handleMessage still run after this callback.
   */
  return@Callback false
})
