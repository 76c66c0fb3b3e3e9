// Stand-in for the class com.taobao.android.mediapick.media.Media of the media picker SDK (com.taobao.android.mediapick): an item
// the picker shows, known by its id in the media store.
package com.taobao.android.mediapick.media;

public class Media {
    public int id;

    public Media() {
    }
}
