// Stand-in for the IM SDK class ASRManager (com.alibaba.mobileim.kit.chat.widget.ASRManager): only the members that the app calls.
package com.alibaba.mobileim.kit.chat.widget;

public class ASRManager {
    public interface IASRRecognizeListener {
    }

    public void startRecording() {
    }
}
