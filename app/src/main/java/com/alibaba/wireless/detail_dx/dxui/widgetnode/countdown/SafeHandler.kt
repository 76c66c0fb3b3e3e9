/*
 * Handler whose callback, on each START_COUNT message, calls setData on the countdown view if the
 * weak reference still holds it, producing each one-second tick.
 */
package com.alibaba.wireless.detail_dx.dxui.widgetnode.countdown

import android.os.Handler
import android.os.Message
import java.lang.ref.WeakReference

class SafeHandler(countDownViewRef: WeakReference<ODCountDownView>) :
    Handler(Handler.Callback { msg: Message ->
        if (msg.what == ODCountDownView.START_COUNT) {
            val view: ODCountDownView? = countDownViewRef.get()
            if (view != null) {
                view.setData(view.mOriginalData)
            }
        }
        false
    }) {
}
