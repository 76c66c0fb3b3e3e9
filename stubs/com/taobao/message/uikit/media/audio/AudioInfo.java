// Stand-in for the message SDK class com.taobao.message.uikit.media.audio.AudioInfo (outside code, not in the tree):
// a recorded voice message: its local file, length in seconds, encoding, recognised text and sound wave.
package com.taobao.message.uikit.media.audio;

import java.io.File;
import java.util.List;

public class AudioInfo {
    public File localFile;
    public int playTime;
    public AudioEncodeType encodeType;
    public String audioText;
    public List<Integer> soundWave;
}
