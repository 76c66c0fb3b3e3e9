// Stand-in for the message SDK interface com.taobao.message.uikit.media.audio.AudioPlayer (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.media.audio;

public interface AudioPlayer {
    void play(String p0);
    void setOnAudioPlayListener(OnAudioPlayListener p0);
    void stop();
}
