// Stand-in for the class com.taobao.android.mediapick.media.VideoMedia of the media picker SDK (com.taobao.android.mediapick): only the members that the app calls.
// No player engine is here: nothing is decoded or shown; values set are kept.
package com.taobao.android.mediapick.media;

public class VideoMedia {
    public long duration;
    public java.lang.Integer id;
    public java.lang.Object mediaType;
    public java.lang.String path;
    public java.lang.CharSequence uri;

    public VideoMedia() {
    }
}
