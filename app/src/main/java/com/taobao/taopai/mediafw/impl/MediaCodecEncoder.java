/*
 * Base for MediaCodec encoder nodes with a single byte-buffer source port, index 0. Encoded
 * buffers go to the linked TypedWriterPort with pts shifted so the first data buffer is at 0 and
 * dts equal to pts, and downstream returns them through releaseSample. Codec config buffers never
 * reach the sink: they go to the onReceiveCodecConfig hook and are released at once. Subclasses
 * can also inspect each data buffer via onBeforeWriteOutputBuffer before it is sent.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaCodec;
import android.os.Looper;

import com.taobao.taopai.media.MediaCodecContext;
import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.IndexedSampleSourcePort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.TypedWriterPort;
import com.taobao.tixel.logging.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public abstract class MediaCodecEncoder extends MediaCodecNode implements IndexedSampleSourcePort
{
    private static final String TAG = "MediaCodecEncoder";

    private TypedWriterPort sourcePortLink;
    /**
     * Long.MAX_VALUE means no data buffer has been seen yet.
     */
    private long firstBufferTimestamp;

    public MediaCodecEncoder(
            MediaNodeHost host, Looper handlerLooper,
            MediaCodecContext context, int policySet
    ) {
        // Encoder output is always bytes, so surface output mode is off.
        super(host, handlerLooper, context, false, policySet);

        this.firstBufferTimestamp = Long.MAX_VALUE;
    }

    /**
     * Connect to a sink.
     *
     * The connect operation should be serialized with the start operation.
     *
     * @param port the link to the sink
     * @throws IndexOutOfBoundsException if index is not supported
     */
    @Override
    public final void setSourcePortLink(int index, ConsumerPort port)
    {
        if (0 != index) {
            throw new IndexOutOfBoundsException();
        }

        this.sourcePortLink = (TypedWriterPort)port;
    }

    @Override
    protected int onBeforeStart()
    {
        if (null == this.sourcePortLink) {
            Log.fi(TAG, "Node(%d, %s): source port not connected", this.host.getID(), this.host.getName());
            return -1;
        }

        return super.onBeforeStart();
    }

    @Override
    public final void releaseSample(int id, long renderTimestamp)
    {
        Log.fv(TAG, "Node(%d, %s): releaseSample id=%d", host.getID(), host.getName(), id);

        // renderTimestamp is ignored; encoded output is only released, never rendered.
        guardedReleaseOutputBuffer(id);
    }

    @Override
    protected void doOutputBufferAvailable(int outputIndex, MediaCodec.BufferInfo outputInfo)
    {
        // Config buffers are diverted before the pts rebase, so they never become the time origin.
        if (0 < (outputInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG)) {
            doReceiveCodecConfig(outputIndex, outputInfo);
            return;
        }

        // E.g. first pts 5000000 becomes 0 and is stored as the origin; a later 5033333 becomes
        // 33333.
        if (Long.MAX_VALUE == this.firstBufferTimestamp) {
            this.firstBufferTimestamp = outputInfo.presentationTimeUs;
            outputInfo.presentationTimeUs = 0;
        } else {
            outputInfo.presentationTimeUs -= this.firstBufferTimestamp;
        }

        Log.fv(TAG, "Node(%d, %s): output buffer size=%d pts=%d flag=%d", this.host.getID(), this.host.getName(), outputInfo.size, outputInfo.presentationTimeUs, outputInfo.flags);

        if (0 < outputInfo.size) {
            doSendOutputBuffer(outputIndex, outputInfo);
        } else if (0 <= outputIndex) {
            guardedReleaseOutputBuffer(outputIndex);
        }

        if (0 < (outputInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM)) {
            host.notifySourcePortEndOfStream(0);
        }

        host.sendProgress(-1.0f);
    }

    private void doSendOutputBuffer(int id, MediaCodec.BufferInfo info)
    {
        ByteBuffer buffer = guardedGetOutputBuffer(id);
        if (null == buffer) {
            return;
        }

        // The hook sees the buffer before its position and limit are set from info.
        onBeforeWriteOutputBuffer(buffer, info);

        ((Buffer) buffer).limit(info.offset + info.size);
        ((Buffer) buffer).position(info.offset);

        MediaSample<ByteBuffer> sample = new MediaSample<>();

        sample.id = id;
        sample.buffer = buffer;

        sample.flags = info.flags;

        sample.pts = info.presentationTimeUs;
        // dts is set equal to pts.
        sample.dts = info.presentationTimeUs;

        this.sourcePortLink.writeSample(sample);
    }

    private void doReceiveCodecConfig(int id, MediaCodec.BufferInfo outputInfo)
    {
        ByteBuffer csd = guardedGetOutputBuffer(id);

        if (null != csd) {
            onReceiveCodecConfig(csd, outputInfo);
        }

        // Released even when the buffer could not be fetched, so the codec gets it back either
        // way.
        guardedReleaseOutputBuffer(id);

        Log.fd(TAG, "Node(%d, %s): skipping codec config size=%d", this.host.getID(), this.host.getName(), outputInfo.size);
    }

    @Override
    public final IndexedSampleSourcePort getSourcePort(int index) {
        return (0 == index) ? this : null;
    }

    /**
     * Default does nothing.
     */
    protected void onBeforeWriteOutputBuffer(ByteBuffer buffer, MediaCodec.BufferInfo info) {
    }

    /**
     * Default does nothing; the buffer is released right after this returns, so an override must
     * copy any data it keeps.
     */
    protected void onReceiveCodecConfig(ByteBuffer buffer, MediaCodec.BufferInfo info) {
    }
}
