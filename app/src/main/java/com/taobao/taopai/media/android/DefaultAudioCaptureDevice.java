// Stand-in for the Taopai short-video SDK class com.taobao.taopai.media.android.DefaultAudioCaptureDevice: the
// AudioRecord microphone device. There is no microphone device here: configure() reports "configure failed" (no
// audio capture device) on the device's handler, the device never becomes configured and no sample is received.
// realize()/unrealize() open and close its session; close() releases it. It is the tree's IAudioCaptureAction (an
// AudioCaptureDevice and an ExternalByteBufferSource, whose consumer ports are the tree's), so it sits beside the tree
// classes it builds on here rather than in stubs/.
package com.taobao.taopai.media.android;

public class DefaultAudioCaptureDevice implements com.taobao.taopai.mediafw.impl.audio.IAudioCaptureAction {
    private static final String TAG = "AudioCaptureDevice";
    private final android.os.Handler mHandler;
    private com.taobao.tixel.api.function.BiConsumer<com.taobao.tixel.api.android.media.AudioCaptureDevice, android.media.MediaFormat> mOnConfigured;
    private com.taobao.tixel.api.function.TriConsumer<com.taobao.tixel.api.android.media.AudioCaptureDevice, android.media.MediaFormat, Throwable> mOnConfigureFailed;
    private boolean mPermissionGranted;
    private boolean mRealized;
    private boolean mClosed;
    private com.taobao.taopai.mediafw.TypedConsumerPort<java.nio.ByteBuffer> mReceiver;

    public DefaultAudioCaptureDevice(android.os.Handler handler) {
        this.mHandler = handler != null ? handler : new android.os.Handler(android.os.Looper.getMainLooper());
    }

    @Override public void setPermissionGranted(boolean granted) { this.mPermissionGranted = granted; }

    /** Input needs the record permission and a realized device. */
    @Override public boolean isEnableInput() { return mPermissionGranted && mRealized; }

    @Override public void realize() {
        if (mClosed) throw new IllegalStateException("closed");
        mRealized = true;
    }

    @Override public void unrealize() { mRealized = false; }

    public boolean isRealized() { return mRealized; }

    @Override public void configure(int source, android.media.MediaFormat format) {
        android.util.Log.w(TAG, "no audio capture device: source " + source + " not configured");
        final java.io.IOException failure = new java.io.IOException("no audio capture device");
        mHandler.post(() -> {
            if (mOnConfigureFailed != null) mOnConfigureFailed.accept(this, format, failure);
        });
    }

    @Override public boolean isConfigured() { return false; }

    @Override public android.media.MediaFormat getActiveFormat() { return null; }

    @Override public void setOnConfigured(com.taobao.tixel.api.function.BiConsumer<com.taobao.tixel.api.android.media.AudioCaptureDevice, android.media.MediaFormat> callback) {
        this.mOnConfigured = callback;
    }

    @Override public void setOnConfigureFailed(com.taobao.tixel.api.function.TriConsumer<com.taobao.tixel.api.android.media.AudioCaptureDevice, android.media.MediaFormat, Throwable> callback) {
        this.mOnConfigureFailed = callback;
    }

    /** This device is its own audio source. */
    @SuppressWarnings("unchecked")
    @Override public <S> S getAudioSource() { return (S) this; }

    /** Keeps the consumer; no sample ever reaches it. */
    @Override public void startReceiving(com.taobao.taopai.mediafw.TypedConsumerPort<java.nio.ByteBuffer> consumer) {
        this.mReceiver = consumer;
    }

    @Override public java.util.concurrent.Future<Void> stopReceiving(com.taobao.taopai.mediafw.TypedConsumerPort<java.nio.ByteBuffer> consumer) {
        if (mReceiver == consumer) mReceiver = null;
        return java.util.concurrent.CompletableFuture.completedFuture(null);
    }

    @Override public void close() {
        mRealized = false;
        mClosed = true;
        mReceiver = null;
    }
}
