// Stand-in for the class com.taobao.android.mediapick.media.VideoMedia of the media picker SDK (com.taobao.android.mediapick): a
// video on the device, with its length in milliseconds.
package com.taobao.android.mediapick.media;

public class VideoMedia extends LocalMedia {
    public long duration;

    public VideoMedia() {
    }
}
