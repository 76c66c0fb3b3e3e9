// Stand-in for the message SDK class com.taobao.message.uikit.media.audio.AudioRecordCallback (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.media.audio;

public class AudioRecordCallback {
    public void onError(int p0, String p1) { }
    public void onRecognizingResult(String p0) { }
    public void onRecordTimeShort() { }
    public void onSuccess(AudioInfo p0) { }
}
