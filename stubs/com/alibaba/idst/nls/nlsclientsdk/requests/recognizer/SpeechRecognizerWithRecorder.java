// Stand-in for the outside class SpeechRecognizerWithRecorder (com.alibaba.idst.nls.nlsclientsdk.requests.recognizer, not served): the members that the app calls, with plain default answers.
package com.alibaba.idst.nls.nlsclientsdk.requests.recognizer;

public class SpeechRecognizerWithRecorder {
    public SpeechRecognizerWithRecorder() {
    }

    public void enableIntermediateResult(boolean a0) {
    }

    public void enablePunctuation(boolean a0) {
    }

    public void enableVoiceDetection(boolean a0) {
    }

    public void setAppKey(String a0) {
    }

    public void start() {
    }

    public void stop() {
    }
}
