// Stand-in for the Tixel media SDK interface com.taobao.tixel.api.android.media.AudioCaptureDevice: a microphone
// capture device: realized, then configured to a format (reported to the configured / configure-failed callbacks),
// then read through its audio source. The app's capture managers implement it.
package com.taobao.tixel.api.android.media;

public interface AudioCaptureDevice {
    void setPermissionGranted(boolean granted);

    void realize();

    void unrealize();

    void configure(int source, android.media.MediaFormat format);

    boolean isConfigured();

    android.media.MediaFormat getActiveFormat();

    void setOnConfigured(com.taobao.tixel.api.function.BiConsumer<AudioCaptureDevice, android.media.MediaFormat> callback);

    void setOnConfigureFailed(com.taobao.tixel.api.function.TriConsumer<AudioCaptureDevice, android.media.MediaFormat, Throwable> callback);

    /** The source the captured samples are read from (the app's ExternalByteBufferSource). */
    <S> S getAudioSource();

    void close();
}
