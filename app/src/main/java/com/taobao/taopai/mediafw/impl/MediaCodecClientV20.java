/*
 * Drives a MediaCodec by polling on the handler thread instead of using codec callbacks. start
 * optionally creates an input surface, starts the codec, caches the input and output buffer
 * arrays, then posts a repeating message. Each poll takes one free input buffer (unless the node
 * feeds a surface) and one output buffer without waiting, passes them to the dispatch methods, and
 * schedules itself again 15 ms later until stop sets the quit flag. The buffer getters index the
 * cached arrays, so they only work after start.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public class MediaCodecClientV20 extends AbstractMediaCodecClient {
    public static final String TAG = "MediaCodecClientV20";
    public static final int WHAT_PRE_LOLLIPOP_CODEC = 101;
    private ByteBuffer[] mInputBuffers;
    private ByteBuffer[] mOutputBuffers;

    private AtomicBoolean mQuit = new AtomicBoolean(false);

    public MediaCodecClientV20(MediaCodec codec, MediaCodecNode node, Looper looper) {
        super(codec, node, looper);
    }

    @Override
    public Surface start() {
        boolean isSurfaceInputMode = mNode.isSurfaceModeInput();
        Surface surface = null;
        if (isSurfaceInputMode) {
            // The input surface has to be created before start, while the codec is still only
            // configured.
            surface = mMediaCodec.createInputSurface();
        }
        mMediaCodec.start();
        mInputBuffers = mMediaCodec.getInputBuffers();
        mOutputBuffers = mMediaCodec.getOutputBuffers();

        mQuit.set(false);
        mHandler.sendEmptyMessage(WHAT_PRE_LOLLIPOP_CODEC);
        return surface;
    }

    private void handlePreLollipop() {
        // The flag is only checked when a poll runs, so after stop at most the already queued
        // message runs before the loop ends.
        if (mQuit.get()) return;

        if (!mNode.isSurfaceModeInput()) {
            int inputBufferId = mMediaCodec.dequeueInputBuffer(0);
            if (inputBufferId >= 0) {
                dispatchInputBufferAvailable(inputBufferId);
            }
        }

        MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
        int outputBufferId = mMediaCodec.dequeueOutputBuffer(mBufferInfo, 0);
        if (outputBufferId >= 0) {
            dispatchOutputBufferAvailable(outputBufferId, mBufferInfo);
        } else if (outputBufferId == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            // The cached array is refreshed here, otherwise later getOutputBuffer calls would
            // return buffers the codec no longer uses.
            mOutputBuffers = mMediaCodec.getOutputBuffers();
        } else if (outputBufferId == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            MediaFormat newFormat = mMediaCodec.getOutputFormat();
            dispatchOutputFormatChanged(newFormat);
        }

        // Both dequeue calls use a timeout of 0 so the handler thread never blocks, and this delay
        // sets the polling pace.
        mHandler.sendEmptyMessageDelayed(WHAT_PRE_LOLLIPOP_CODEC, 15);
    }

    @Override
    public void stop() {
        mQuit.set(true);
    }

    @Override
    public ByteBuffer getInputBuffer(int index) {
        return mInputBuffers[index];
    }

    @Override
    public ByteBuffer getOutputBuffer(int index) {
        return mOutputBuffers[index];
    }

    @Override
    public void releaseOutputBuffer(int outputBufferId, long presentationTimeUs) {
        // presentationTimeUs is ignored here. Passing true asks the codec to render the buffer to
        // its output surface if one is configured.
        mMediaCodec.releaseOutputBuffer(outputBufferId, true);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_PRE_LOLLIPOP_CODEC:
                handlePreLollipop();
                break;
        }
        return super.handleMessage(msg);
    }

}
