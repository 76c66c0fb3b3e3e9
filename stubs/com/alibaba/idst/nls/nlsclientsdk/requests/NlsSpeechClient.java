// Stand-in for the outside class NlsSpeechClient (com.alibaba.idst.nls.nlsclientsdk.requests, not served): the members that the app calls, with plain default answers.
package com.alibaba.idst.nls.nlsclientsdk.requests;

public class NlsSpeechClient {
    public NlsSpeechClient() {
    }

    public NlsSpeechClient(String a0) {
    }

    public com.alibaba.idst.nls.nlsclientsdk.requests.recognizer.SpeechRecognizerWithRecorder createRecognizerWithRecorder(Object a0) {
        return null;
    }
}
