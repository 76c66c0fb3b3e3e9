// Stand-in for the message SDK enum com.taobao.message.uikit.media.audio.AudioEncodeType (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.media.audio;

public enum AudioEncodeType {
    AMR, OGG;
    private String mMimeType;
    public String getMimeType() { return mMimeType; }
}
