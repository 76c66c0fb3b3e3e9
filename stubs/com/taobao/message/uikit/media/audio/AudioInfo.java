// Stand-in for the message SDK class com.taobao.message.uikit.media.audio.AudioInfo (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.media.audio;

public class AudioInfo {
    public Object audioText;
    public Object encodeType;
    public Object localFile;
    public Object playTime;
    public Object soundWave;
}
