// Stand-in for the outside class StageListener (com.alibaba.idst.nls, not served): the stage callbacks of a recognition session; each does nothing unless overridden.
package com.alibaba.idst.nls;

public class StageListener {
    public void onByteVoiceData(byte[] a0, int a1) {
    }

    public void onStartRecognizing(NlsClient a0) {
    }

    public void onStartRecording(NlsClient a0) {
    }

    public void onStopRecognizing(NlsClient a0) {
    }

    public void onStopRecording(NlsClient a0) {
    }

    public void onVoiceVolume(int a0) {
    }
}
