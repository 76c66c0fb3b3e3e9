// Stand-in for the Tixel media SDK interface com.taobao.tixel.android.camera.StreamConfiguration: the stream settings
// of an open camera, set and then committed together (the app's cameras implement it).
package com.taobao.tixel.android.camera;

public interface StreamConfiguration {
    void setPreviewFormat(int format);

    void setPreviewSize(int[] size);

    int[] getPictureSize();

    void setPictureFormat(int format);

    void setPictureSize(int[] size);

    void setRecordingHint(boolean hint);

    void commit();
}
