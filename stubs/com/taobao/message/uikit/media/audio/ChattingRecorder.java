// Stand-in for the message SDK interface com.taobao.message.uikit.media.audio.ChattingRecorder (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.media.audio;

public interface ChattingRecorder {
    int getAmpRate();
    Object getAudioEncodeType();
    Object getSoundWave();
    void startRecord(AudioInfo p0, AudioRecordCallback p1);
    void stop();
}
