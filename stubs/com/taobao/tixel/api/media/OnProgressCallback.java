// Stand-in for the Tixel media SDK interface com.taobao.tixel.api.media.OnProgressCallback: progress of a media
// task (exporter, transcoder, join task): the sender, the phase or track, and the progress reached.
package com.taobao.tixel.api.media;

public interface OnProgressCallback<T> {
    void onProgress(T sender, int phase, float progress);
}
