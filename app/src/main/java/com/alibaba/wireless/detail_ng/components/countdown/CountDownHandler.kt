/*
 * Relays the countdown's one-second message back to ODCountDownView, which recomputes and redraws
 * its remaining time.
 */
package com.alibaba.wireless.detail_ng.components.countdown

import android.os.Handler
import android.os.Message
import java.lang.ref.WeakReference

class CountDownHandler(reference: WeakReference<ODCountDownView>) : Handler(
    Handler.Callback { msg ->
        handleCountDownMessage(reference,msg)
    }
) {

    companion object{
        fun handleCountDownMessage(reference: WeakReference<ODCountDownView> , msg:Message):Boolean{
            if (msg.what == ODCountDownView.START_COUNT) {
                // If the view has been garbage-collected, the message is dropped. Returning false
                // lets Handler.handleMessage run as well.
                reference.get()?.let {
                    val duration = it.mOriginalData
                    reference.get()?.setData(duration)
                }
            }
            return false
        }
    }
}
