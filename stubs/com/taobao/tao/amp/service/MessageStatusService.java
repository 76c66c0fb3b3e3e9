// Stand-in for the IM SDK class MessageStatusService (com.taobao.tao.amp.service): marks a conversation's messages read on the AMP server; with no AMP server the listener is told on the main thread that it failed (only the members that the app calls).
package com.taobao.tao.amp.service;

import android.os.Handler;
import android.os.Looper;

import com.taobao.tao.amp.listener.MessageStateCallBackListener;

public class MessageStatusService {
    public void updateMsgStatuToRead(long ownerId, final String ccode, final MessageStateCallBackListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFail("not connected", -1, ccode);
            }
        });
    }
}
