// Stand-in for the class com.youku.laifeng.capture.audio.OnAudioEncodeListener of the Laifeng live capture SDK (com.youku.laifeng): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.youku.laifeng.capture.audio;

public class OnAudioEncodeListener {

    public OnAudioEncodeListener() {
    }
}
