// Stand-in for the outside class TaoAudioLiveAsr (com.taobao.android.audio, not served): the members that the app calls, with plain default answers.
package com.taobao.android.audio;

public class TaoAudioLiveAsr {
    public TaoAudioLiveAsr() {
    }

    /** Starts the recognizer for a scene with its model; there is no engine here, so it fails (-1). */
    public int init(int sceneId, String modelPath, String workDir) {
        return -1;
    }

    public void release() {
    }

    public void setCallInterval(int a0) {
    }

    public void setOnAsrCallback(Object a0) {
    }

    public void start() {
    }

    public void stop() {
    }
}
