/*
 * Rewrites encoder output timestamps so each is at least one frame duration after the previous
 * one. The duration comes from the output sample rate when codec config arrives, at 1024 samples
 * per frame.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Looper;

import com.taobao.taopai.media.MediaCodecContext;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;

public class DefaultAudioEncoder extends MediaCodecEncoder
{
    private static final String TAG = "DefaultAudioEncoder";

    private int frameSampleCount = 1024;
    private int sampleRate;
    private long step;

    private long timestampUs = Long.MIN_VALUE;

    public DefaultAudioEncoder(MediaNodeHost host, Looper handler, MediaCodecContext context)
    {
        super(host, handler, context, 0);
    }

    @Override
    protected void onReceiveCodecConfig(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo)
    {
        sampleRate = guardedGetOutputFormat().getInteger(MediaFormat.KEY_SAMPLE_RATE);
        // At 44100 Hz: 1,000,000 × 1024 / 44100 = 23219 us after integer division.
        step = 1000000L * frameSampleCount / sampleRate;
    }

    @Override
    protected void onBeforeWriteOutputBuffer(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo)
    {
        // With previous 100000 and step 23219, a buffer stamped 110000 becomes 123219. For any
        // non-negative step, the initial Long.MIN_VALUE lets the first buffer pass unchanged.
        if (timestampUs + step > bufferInfo.presentationTimeUs) {
            Log.fv(TAG, "Node(%d, %s): fixing timestamp %d", host.getID(), host.getName(), bufferInfo.presentationTimeUs);
            bufferInfo.presentationTimeUs = timestampUs + step;
        }

        timestampUs = bufferInfo.presentationTimeUs;
    }
}
