// Stand-in for the message SDK class com.taobao.message.uibiz.audiorecorder.media.ResampleToAmrTask (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.audiorecorder.media;

public class ResampleToAmrTask {
    public void doTransfer(boolean p0, boolean p1, byte[] p2) { }
    public void finish() { }
    public boolean isFistChunk() { return false; }
    public boolean isLastChunk() { return false; }
    public void setFinishRecording(long p0) { }
    public void setFistChunk(boolean p0) { }
    public void setRecognizeResultReturned(boolean p0) { }
    public void setStartRecording(long p0) { }
    public void setText(String p0) { }
    public void stop() { }
}
