// Stand-in for the class com.taobao.video.encoder.AacFileAudioEncoder of the video SDK (com.taobao.video): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.video.encoder;

public class AacFileAudioEncoder {
    public java.lang.String audioFile;

    public AacFileAudioEncoder() {
    }
}
