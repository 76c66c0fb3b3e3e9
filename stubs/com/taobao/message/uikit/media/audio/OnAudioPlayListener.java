// Stand-in for the message SDK interface com.taobao.message.uikit.media.audio.OnAudioPlayListener (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.media.audio;

public interface OnAudioPlayListener {
    void onCancel();
    void onComplete();
    void onSpeakerChanged(int p0);
    void start();
}
