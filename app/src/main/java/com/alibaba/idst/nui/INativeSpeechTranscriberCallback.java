// The speech recognition (NUI) SDK's interface com.alibaba.idst.nui.INativeSpeechTranscriberCallback, which the in-tree copy of the SDK lacks (written here beside the class that names its event type):
// what the real-time transcriber tells its user: events with their result text, requests for audio, audio state and level, event tracking.
package com.alibaba.idst.nui;

public interface INativeSpeechTranscriberCallback {
    void onSpeechTranscriberEventCallback(NuiSpeechTranscriber.SpeechTranscriberEvent event, String result, int errorCode);

    int onNuiNeedAudioData(byte[] buffer, int len);

    void onNuiAudioStateChanged(Constants.AudioState state);

    void onNuiAudioRMSChanged(float val);

    void onSpeechTranscriberEventTrackerCallback(String tracker);
}
