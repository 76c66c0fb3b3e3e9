// Stand-in for the outside interface StageListener (com.alibaba.idst.nls, not served): the members that the app calls, with plain default answers.
package com.alibaba.idst.nls;

public interface StageListener {
    void onByteVoiceData(byte[] a0, int a1);

    void onStartRecognizing(NlsClient a0);

    void onStartRecording(NlsClient a0);

    void onStopRecognizing(NlsClient a0);

    void onStopRecording(NlsClient a0);

    void onVoiceVolume(int a0);
}
