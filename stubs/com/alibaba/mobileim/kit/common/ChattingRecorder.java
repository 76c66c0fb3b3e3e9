// Stand-in for the IM SDK class ChattingRecorder (com.alibaba.mobileim.kit.common.ChattingRecorder): records a voice message for a conversation and hands the result to the callback. The SDK's recorder and encoder are not here: starting tells the callback, on the main thread, that recording is not available; the volume stays 0.
package com.alibaba.mobileim.kit.common;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class ChattingRecorder {
    private final IWxCallback callback;
    private final long ownerId;
    private final long sessionId;
    private final long lastUserId;
    private boolean recording;

    public ChattingRecorder(IWxCallback callback, long ownerId, long sessionId, long lastUserId) {
        this.callback = callback;
        this.ownerId = ownerId;
        this.sessionId = sessionId;
        this.lastUserId = lastUserId;
    }

    public void startRecorder() {
        recording = false;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(-1, "recording is not available");
            }
        });
    }

    public void stop() {
        recording = false;
    }

    public void cancel() {
        recording = false;
    }

    public void recycle() {
        recording = false;
    }

    /** The input level of the recording, 0 while nothing records. */
    public int getVolume() {
        return 0;
    }
}
