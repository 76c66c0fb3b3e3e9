// Stand-in for the message SDK class com.taobao.message.uikit.media.audio.OnVoiceChangedListener (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.media.audio;

public class OnVoiceChangedListener {
    public void onRecognizingResult(String p0) { }
    public void onRecordFinish(Object p0) { }
    public void onRecordFinish(AudioInfo p0) { }
    public void onRecordStartError() { }
    public void onRecordStartReady() { }
    public void onRecordTimeOut() { }
    public void onRecordTimeShort() { }
    public void onVoiceChanged(int p0, long p1) { }
}
