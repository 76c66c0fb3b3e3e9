// Stand-in for the message SDK class com.taobao.message.uikit.media.audio.ChattingPlayer (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.media.audio;

public class ChattingPlayer {
    private Object mOnCompletionListener;
    private boolean mPlaying;
    public boolean isPlaying() { return mPlaying; }
    public void pause() { }
    public void play(String p0) { }
    public void play(String p0, int p1) { }
    public Object setOnCompletionListener(Object p0) { return null; }
    public void stop() { }
}
