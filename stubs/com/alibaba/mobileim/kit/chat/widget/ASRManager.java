// Stand-in for the IM SDK class ASRManager (com.alibaba.mobileim.kit.chat.widget.ASRManager): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.kit.chat.widget;

public class ASRManager {
    public interface IASRRecognizeListener {
    }

    public void startRecording() {
    }
}
