// Stand-in for the IM SDK class ASRManager (com.alibaba.mobileim.kit.chat.widget.ASRManager): speech-to-text of the chat input. The recognition engine is not here: starting reports to the listener, on the main thread, that recognition is not available (a non-zero code with the message).
package com.alibaba.mobileim.kit.chat.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ASRManager {
    public interface IASRRecognizeListener {
        /** errorCode 0: result is the recognised text; otherwise result is a message for the user. */
        void onRecognizingResult(int errorCode, String result);
    }

    private final Context context;
    private final IASRRecognizeListener listener;

    public ASRManager(Context context, IASRRecognizeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void startRecording() {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRecognizingResult(-1, "speech recognition is not available");
            }
        });
    }
}
