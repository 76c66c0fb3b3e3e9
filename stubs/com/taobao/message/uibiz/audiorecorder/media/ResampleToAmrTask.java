// Stand-in for the message SDK class com.taobao.message.uibiz.audiorecorder.media.ResampleToAmrTask (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.audiorecorder.media;

import com.taobao.message.uikit.media.audio.AudioRecordCallback;

public class ResampleToAmrTask {
    private AudioRecordCallback mCallback;
    private String mFilePath;

    /**
     * The callback that hears about the encoded file, and where the file goes.
     */
    public void init(AudioRecordCallback callback, String filePath) {
        this.mCallback = callback;
        this.mFilePath = filePath;
    }
    private String mText;
    private long mFinishRecording;
    private boolean mRecognizeResultReturned;
    private long mStartRecording;
    private boolean mFistChunk;
    private boolean mLastChunk;
    public void doTransfer(boolean p0, boolean p1, byte[] p2) { }
    public void finish() { }
    public boolean isFistChunk() { return mFistChunk; }
    public boolean isLastChunk() { return mLastChunk; }
    public void setFinishRecording(long p0) { this.mFinishRecording = p0; }
    public void setFistChunk(boolean p0) { this.mFistChunk = p0; }
    public void setRecognizeResultReturned(boolean p0) { this.mRecognizeResultReturned = p0; }
    public void setStartRecording(long p0) { this.mStartRecording = p0; }
    public void setText(String p0) { this.mText = p0; }
    public void stop() { }
}
