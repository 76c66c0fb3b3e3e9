/*
 * Main-looper handler whose delayed message completes a pending long press by updating the shared
 * state of GestureLongPress and notifying its callback.
 */
package com.alibaba.wireless.voiceofusers.trigger.gesture;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class LongPressHandler2 extends Handler {

    public final GestureLongPress longPress;

    public LongPressHandler2(GestureLongPress longPress, Looper looper) {
        super(looper);
        this.longPress = longPress;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only message code 0 is used, and cancelling removes it, so reaching here means the press
        // was not cancelled within the timeout.
        if (msg.what == 0) {
            longPress.pending = false;
            longPress.handler.removeMessages(0);
            longPress.triggered = true;
            if (longPress.callback != null) {
                longPress.callback.onLongPressDetected();
            }
        }
    }
}
