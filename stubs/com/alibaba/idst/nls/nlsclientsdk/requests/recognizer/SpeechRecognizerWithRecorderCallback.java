// Stand-in for the outside interface SpeechRecognizerWithRecorderCallback (com.alibaba.idst.nls.nlsclientsdk.requests.recognizer, not served): the members that the app calls, with plain default answers.
package com.alibaba.idst.nls.nlsclientsdk.requests.recognizer;

public interface SpeechRecognizerWithRecorderCallback {
    void onChannelClosed(String a0, int a1);

    void onRecognizedCompleted(String a0, int a1);

    void onRecognizedResultChanged(String a0, int a1);

    void onRecognizedStarted();

    void onTaskFailed(String a0, int a1);

    void onVoiceData(byte[] a0, int a1);

    void onVoiceVolume(int a0);
}
