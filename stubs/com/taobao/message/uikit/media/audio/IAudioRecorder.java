// Stand-in for the message SDK interface com.taobao.message.uikit.media.audio.IAudioRecorder (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.media.audio;

public interface IAudioRecorder {
    void cancel();
    boolean isReady();
    void setOnVoiceChangedListener(OnVoiceChangedListener p0);
    void start();
    void stop();
}
