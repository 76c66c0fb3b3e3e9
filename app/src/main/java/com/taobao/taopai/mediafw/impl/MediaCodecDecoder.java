/*
 * Wraps a MediaCodec decoder as a node with a single source port, index 0. Each decoded buffer is
 * sent to the linked TypedWriterPort as a MediaSample carrying the codec buffer id, and downstream
 * hands it back through releaseSample, which either drops or renders the buffer. In surface output
 * mode the sample carries no bytes, only the id. An optional minimum frame interval pushes output
 * pts forward so consecutive samples are never closer than that interval, and start is refused
 * while no sink is linked.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Looper;

import com.taobao.taopai.media.MediaCodecContext;
import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.IndexedSampleSourcePort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.TypedWriterPort;
import com.taobao.tixel.android.media.MediaFormatSupport;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.media.MediaPolicySupport;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class MediaCodecDecoder extends MediaCodecNode implements IndexedSampleSourcePort
{
    private static final String TAG = "AMCDecoder";

    private TypedWriterPort sourcePortLink;

    private final int policySet;

    /* minimum pts distance between consecutive output samples; 0 disables the check */
    private long frameIntervalMinUs;

    /**
     * Starts at Long.MIN_VALUE so the first frame's pts passes the interval check unchanged.
     */
    private long lastOutputTimeUs;

    public MediaCodecDecoder(MediaNodeHost host, Looper handlerLooper, MediaCodecContext context, boolean surfaceModeOutput) {
        // Policy set 0 turns off the color description fix.
        this(host, handlerLooper, context, surfaceModeOutput, 0);
    }

    public MediaCodecDecoder(MediaNodeHost host, Looper handlerLooper, MediaCodecContext context, boolean surfaceModeOutput, int policySet) {
        super(host, handlerLooper, context, surfaceModeOutput, 0);
        this.frameIntervalMinUs = 0;
        this.lastOutputTimeUs = Long.MIN_VALUE;
        // Consulted only in onOutputFormatAvailable.
        this.policySet = policySet;
    }

    /**
     * Frame rate control.
     *
     * @param frameIntervalMinUs
     */
    public void setFrameIntervalMin(long frameIntervalMinUs) {
        this.frameIntervalMinUs = frameIntervalMinUs;
    }

    /**
     * Connect to a sink.
     *
     * The connect operation should be serialized with the start operation.
     *
     * @param port
     */
    void setSourcePortLink(TypedWriterPort port) {
        this.sourcePortLink = port;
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
    public final void setSourcePortLink(int index, ConsumerPort port) {
        if (0 != index) {
            throw new IndexOutOfBoundsException();
        }
        // A port that is not a TypedWriterPort throws ClassCastException here.
        setSourcePortLink((TypedWriterPort) port);
    }

    @Override
    protected int onBeforeStart()
    {
        if (null == this.sourcePortLink) {
            Log.fd(TAG, "Node(%d, %s): source port is not connected", this.host.getID(), this.host.getName());
            // Returning -1 aborts start before the base class checks run.
            return -1;
        }

        return super.onBeforeStart();
    }

    @Override
    protected final void doOutputBufferAvailable(int outputId, MediaCodec.BufferInfo outputInfo)
    {
        // Empty buffers, such as a bare end of stream, are handed back to the codec instead of
        // being sent downstream.
        if (0 < outputInfo.size) {
            doSendOutputBuffer(outputId, outputInfo);
        } else {
            guardedReleaseOutputBuffer(outputId);
        }

        // End of stream is reported after the final buffer, if any, has been sent.
        if (0 < (outputInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM)) {
            host.notifySourcePortEndOfStream(0);
        }
    }

    private void doSendOutputBuffer(int id, MediaCodec.BufferInfo info)
    {
        ByteBuffer buffer;

        // In byte mode position and limit frame exactly the valid bytes; in surface mode the frame
        // lives on the surface and the sample has a null buffer.
        if (!isSurfaceModeOutput()) {
            buffer = guardedGetOutputBuffer(id);
            if (null == buffer) {
                // No sample is sent when the codec buffer cannot be fetched.
                return;
            }

            ((Buffer) buffer).position(info.offset);
            ((Buffer) buffer).limit(info.offset + info.size);
        }
        else {
            buffer = null;
        }

        MediaSample<ByteBuffer> sample = new MediaSample<>();

        long outputPts = info.presentationTimeUs;
        // E.g. interval 33333, last 1000000, incoming 1020000: pts becomes 1033333, and that value
        // becomes the base for the next frame.
        if (0 < this.frameIntervalMinUs && outputPts < lastOutputTimeUs + this.frameIntervalMinUs) {

            Log.fw(TAG, "Node(%s): fixing pts %d < %d + %d", this.host.getLongName(), outputPts, this.lastOutputTimeUs, this.frameIntervalMinUs);
            outputPts = lastOutputTimeUs + this.frameIntervalMinUs;
        }
        this.lastOutputTimeUs = outputPts;

        sample.pts = outputPts;

        sample.flags = info.flags;
        // The id lets downstream return the buffer through releaseSample.
        sample.id = id;
        sample.buffer = buffer;

        this.sourcePortLink.writeSample(sample);
    }

    @Override
    public void releaseSample(int id, long renderTimestamp)
    {
        Log.fv(TAG, "Node(%d, %s): releaseSample %d", host.getID(), host.getName(), id);

        // Long.MAX_VALUE means release without rendering; any other value renders the frame at
        // that timestamp.
        if (Long.MAX_VALUE == renderTimestamp) {
            guardedReleaseOutputBuffer(id);
        }
        else {
            guardedReleaseOutputBuffer(id, renderTimestamp);
        }
    }

    @Override
    protected MediaFormat onOutputFormatAvailable(MediaFormat outputFormat)
    {
        // When the policy asks for it, the output format's color description is corrected using
        // the input format.
        if (MediaPolicySupport.shouldFixDecoderColorDescription(this.policySet)) {
            MediaFormatSupport.fixColorDescription(outputFormat, getInputFormat());
        }

        return outputFormat;
    }

    @Override
    public final IndexedSampleSourcePort getSourcePort(int index) {
        return (0 == index) ? this : null;
    }
}
