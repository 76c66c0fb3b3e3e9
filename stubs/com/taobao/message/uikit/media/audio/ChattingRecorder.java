// Stand-in for the message SDK interface com.taobao.message.uikit.media.audio.ChattingRecorder (outside code, not in the tree):
// a recorder of voice messages: starts into an AudioInfo and reports through its callback, stops, and tells its
// loudness, encoding and sound wave.
package com.taobao.message.uikit.media.audio;

import java.util.List;

public interface ChattingRecorder {
    void startRecord(AudioInfo audioInfo, AudioRecordCallback callback);

    void stop();

    int getAmpRate();

    AudioEncodeType getAudioEncodeType();

    List<Integer> getSoundWave();
}
