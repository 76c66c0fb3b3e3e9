// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.mediafw.MediaCodecClient: drives one
// MediaCodec for a codec node (the app's MediaCodecClientV20/V21 implement it).
package com.taobao.taopai.mediafw;

public interface MediaCodecClient {
    /** Starts the codec; returns its input surface when it takes one, else null. */
    android.view.Surface start();

    void stop();

    void sendMessage(int what);

    java.nio.ByteBuffer getInputBuffer(int index);

    java.nio.ByteBuffer getOutputBuffer(int index);

    void releaseOutputBuffer(int index, long presentationTimeUs);
}
