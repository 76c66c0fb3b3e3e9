// The speech recognition (NUI) SDK's interface com.alibaba.idst.nui.INativeSpeechRecognizerCallback, which the in-tree copy of the SDK lacks (written here beside the class that names its event type):
// what the one-sentence recognizer tells its user: events with their result text, requests for audio, audio state and level, event tracking.
package com.alibaba.idst.nui;

public interface INativeSpeechRecognizerCallback {
    void onSpeechRecognizerEventCallback(NuiSpeechRecognizer.SpeechRecognizerEvent event, String result, int errorCode);

    int onNuiNeedAudioData(byte[] buffer, int len);

    void onNuiAudioStateChanged(Constants.AudioState state);

    void onNuiAudioRMSChanged(float val);

    void onSpeechRecognizerEventTrackerCallback(String tracker);
}
