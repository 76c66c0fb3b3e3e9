// Stand-in for the class com.taobao.android.mediapick.media.ImageMedia of the media picker SDK (com.taobao.android.mediapick): a
// picture on the device.
package com.taobao.android.mediapick.media;

public class ImageMedia extends LocalMedia {
    public ImageMedia() {
    }
}
