/*
 * Drives a MediaCodec in asynchronous callback mode for API 21 and later: the callback forwards
 * every codec event to the base class's dispatch methods, and start() registers it, creates an
 * input surface when the node takes surface input, then starts the codec. Buffer access and
 * release go straight to the matching MediaCodec calls.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Looper;
import android.view.Surface;

import java.nio.ByteBuffer;

public class MediaCodecClientV21 extends AbstractMediaCodecClient
{
    private MediaCodec.Callback mCallback = new MediaCodec.Callback() {

        @Override
        public void onInputBufferAvailable(MediaCodec codec, int index) {
            dispatchInputBufferAvailable(index);
        }

        @Override
        public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
            dispatchOutputBufferAvailable(index, info);
        }

        @Override
        public void onError(MediaCodec codec, MediaCodec.CodecException e) {
            dispatchError(e);
        }

        @Override
        public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
            dispatchOutputFormatChanged(format);
        }
    };

    public MediaCodecClientV21(MediaCodec codec, MediaCodecNode node, Looper handlerLooper) {
        super(codec, node, handlerLooper);
    }

    @Override
    public Surface start()
    {
        // setCallback with a Handler exists only from API 23; on API 21 and 22 the callback is
        // registered without mHandler.
        if (23 <= Build.VERSION.SDK_INT) {

            // android 6.0 and newer
            this.mMediaCodec.setCallback(this.mCallback, this.mHandler);
        } else if (21 <= Build.VERSION.SDK_INT) {

            // android 5.0 to 5.1
            this.mMediaCodec.setCallback(this.mCallback);
        }

        // get surface

        Surface surface = null;
        // createInputSurface is only valid after configure and before start, so it sits between
        // callback setup and start().
        if (this.mNode.isSurfaceModeInput()) {
            surface = this.mMediaCodec.createInputSurface();
        }

        // The callback is set before start, as MediaCodec requires for asynchronous mode.
        this.mMediaCodec.start();

        // Null when the node uses buffer input.
        return surface;
    }

    @Override
    public ByteBuffer getInputBuffer(int index)
    {
        return this.mMediaCodec.getInputBuffer(index);
    }

    @Override
    public ByteBuffer getOutputBuffer(int index)
    {
        return this.mMediaCodec.getOutputBuffer(index);
    }

    @Override
    public void releaseOutputBuffer(int index, long renderTimestamp)
    {
        // The two-argument release renders the buffer to the output surface at renderTimestamp,
        // given in nanoseconds.
        this.mMediaCodec.releaseOutputBuffer(index, renderTimestamp);
    }
}
