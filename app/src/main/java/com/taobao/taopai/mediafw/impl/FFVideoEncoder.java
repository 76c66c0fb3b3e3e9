/*
 * Encodes images pulled from a single upstream reader port into packets through an encoder
 * context, and writes each packet as a MediaSample to a single downstream writer port. Output
 * memory is a fixed pool of direct buffers, with a BitSet of free slots. Each encode takes one
 * slot, which is returned when downstream calls releaseSample. Encoding passes run on sink
 * progress and when an image becomes available, and stop when no buffer is free or no image is
 * waiting. After upstream end of stream, a pass that finds the input already empty flushes delayed
 * frames until the encoder yields nothing, then reports end of stream on source port 0.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.Image;
import android.media.MediaFormat;
import android.os.Looper;

import com.taobao.taopai.media.ff.AVSupport;
import com.taobao.taopai.media.ff.Packet;
import com.taobao.taopai.media.ff.VideoEncoderContext;
import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.IndexedSampleSourcePort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SimplePullPort;
import com.taobao.taopai.mediafw.TypedReaderPort;
import com.taobao.taopai.mediafw.TypedWriterPort;
import com.taobao.tixel.logging.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.BitSet;

public class FFVideoEncoder extends AbstractHandlerNode
        implements IndexedSampleSourcePort, SimplePullPort {

    private static final String TAG = "FFVideoEncoder";

    /**
     * The node's own status: EOS is set when upstream ends, and EOS_SIGNALED once end of stream
     * has been reported downstream.
     */
    private static final int STATUS_BIT_EOS = 1;
    private static final int STATUS_BIT_EOS_SIGNALED = 2;

    private final VideoEncoderContext context;
    private TypedReaderPort<Image> consumerPortLink;
    private TypedWriterPort sourcePortLink;

    private MediaFormat inputFormat;
    private MediaFormat outputFormat;

    /**
     * A set bit i means bufferList[i] is free. A sample's id carries i, so a release can return
     * the buffer to the pool.
     */
    private final ByteBuffer[] bufferList;
    private final BitSet bufferSet;

    private Packet packet;

    private int status = 0;

    public FFVideoEncoder(MediaNodeHost host,
                          Looper looper,
                          VideoEncoderContext encoderContext,
                          int bufferCount) {

        super(host, looper);

        this.context = encoderContext;

        this.inputFormat = AVSupport.createInputFormat(encoderContext);
        this.outputFormat = AVSupport.createOutputFormat(encoderContext);

        // The buffers themselves are allocated in doStart. With a bufferCount of 0 the pool is
        // always empty, so acquireOutputBuffer returns -1 and a pass encodes nothing.
        this.bufferList = new ByteBuffer[bufferCount];
        this.bufferSet = new BitSet(bufferCount);
    }

    public MediaFormat getInputFormat() {
        return this.inputFormat;
    }

    public MediaFormat getOutputFormat() {
        return this.outputFormat;
    }

    @Override
    public void setSinkPortLink(int portIndex, ProducerPort producerPort) {
        if (portIndex != 0) {
            throw new IndexOutOfBoundsException();
        }

        // The producer must be a TypedReaderPort of Image; anything else fails the cast with
        // ClassCastException.
        consumerPortLink = (TypedReaderPort<Image>) producerPort;
    }

    @Override
    public void setSourcePortLink(int portIndex, ConsumerPort consumerPort) {
        if (portIndex != 0) {
            throw new IndexOutOfBoundsException();
        }

        sourcePortLink = (TypedWriterPort) consumerPort;
    }

    /**
     * Start is refused with -1 when either link is missing, before the superclass checks run.
     */
    @Override
    protected int onBeforeStart() throws Throwable {
        if (null == this.sourcePortLink) {
            Log.fi(TAG, "Node(%d, %s): source port not connected", this.host.getID(), this.host.getName());
            return -1;
        }

        if (null == this.consumerPortLink) {
            Log.fi(TAG, "Node(%d, %s): sink port not connected", this.host.getID(), this.host.getName());
            return -1;
        }

        return super.onBeforeStart();
    }

    @Override
    protected void doStart() {

        // Each buffer is 1 << 20 bytes (1 MiB), in native byte order, and all of them start out
        // free.
        this.packet = new Packet();

        for (int i = 0; i < this.bufferList.length; i++) {
            this.bufferList[i] = ByteBuffer.allocateDirect(1 << 20);
            this.bufferList[i].order(ByteOrder.nativeOrder());
            this.bufferSet.set(i);
        }
    }

    @Override
    public void close() {
        this.context.close();
    }

    @Override
    protected void doSinkPortProgress(int portIndex) throws Throwable {
        Log.fv(TAG, "Node(%d, %s) sink port progress %d", this.host.getID(), this.host.getName(), portIndex);
        doEncode();
    }

    @Override
    protected void doProgress(int what, int arg2, Object obj) throws Throwable {
        releaseOutputBuffer(what);
    }

    /**
     * Takes the lowest free index. For example, with free slots {1, 3} it returns 1 and leaves
     * {3}; with none free it returns -1.
     */
    private int acquireOutputBuffer() {
        if (this.bufferSet.isEmpty()) {
            return -1;
        } else {
            int index = this.bufferSet.nextSetBit(0);
            this.bufferSet.clear(index);
            return index;
        }
    }

    /**
     * Progress is signaled only when the pool goes from empty to non-empty, because only then
     * could a pass have stopped for lack of a buffer. If slots were already free, no pass was
     * waiting on them.
     */
    private void releaseOutputBuffer(int index) {

        boolean signalProgress = this.bufferSet.isEmpty();

        this.bufferSet.set(index);

        if (signalProgress) {
            this.notifySinkPortProgress(0);
        }
    }

    /**
     * Position 0 and limit frameSize make downstream see exactly the encoded bytes. Bit 1 of the
     * packet flag set is carried into the sample flags.
     */
    private void sendOutputSample(Packet packet, int bufferIndex, ByteBuffer packetData) {
        MediaSample outputSample = new MediaSample<>();

        outputSample.id = bufferIndex;

        outputSample.pts = packet.getPresentationTimestamp();
        outputSample.dts = packet.getDecodeTimestamp();

        outputSample.buffer = packetData;

        if (0 < (packet.getFlagSet() & 1)) {
            outputSample.flags |= 1;
        }

        int frameSize = packet.getSize();
        ((Buffer) (ByteBuffer) outputSample.buffer).position(0);
        ((Buffer) (ByteBuffer) outputSample.buffer).limit(frameSize);

        Log.fv(TAG, "Node(%d, %s): encode video: sample size=%d pts=%d", this.host.getID(), this.host.getName(),
                frameSize, outputSample.pts);

        this.sourcePortLink.writeSample(outputSample);
    }

    /**
     * Each round takes a free buffer and then an image. A positive encode result means a packet
     * was produced: it is sent, and the buffer stays taken until downstream releases it. Otherwise
     * the encoder kept the frame, and the buffer goes straight back to the pool.
     */
    private void doEncode() throws Throwable {

        boolean sendProgress = false;

        loop:
        while (true) {

            // acquire a ByteBuffer to store encoded data
            int outputBufferIndex = acquireOutputBuffer();
            if (outputBufferIndex < 0) {
                Log.fd(TAG, "Node(%d, %s): no idle output buffer", this.host.getID(), this.host.getName());
                break loop;
            }

            Log.fd(TAG, "Node(%d, %s): acquiring input image", this.host.getID(), this.host.getName());
            Image image = this.consumerPortLink.readSample();
            // Running out of images gives the buffer back. If this pass consumed at least one
            // image, another pass is requested, which also gives the end-of-stream flush a pass
            // that starts with an empty queue.
            if (null == image) {
                releaseOutputBuffer(outputBufferIndex);

                if (sendProgress) {
                    this.notifySinkPortProgress(0);
                } else {
                    Log.fd(TAG, "Node(%d, %s): drained image queue", this.host.getID(), this.host.getName());
                }

                break loop;
            }

            sendProgress = true;

            ByteBuffer outputBuffer = bufferList[outputBufferIndex];
            this.packet.setData(outputBuffer);

            int result = this.context.encode(image, packet);

            if (result > 0) {
                sendOutputSample(this.packet, outputBufferIndex, outputBuffer);

            } else {
                Log.fd(TAG, "Node(%d, %s): frame is delayed", this.host.getID(), this.host.getName());
                releaseOutputBuffer(outputBufferIndex);
            }
        }

        // The flush runs only after upstream end of stream and only in a pass that read no image,
        // so every queued image has gone through encode first.
        if (!sendProgress && 0 < (STATUS_BIT_EOS & status)) {
            doEncodeDelayed();
        }
    }

    /**
     * Calling encode without an image drains frames the encoder held back; each positive result is
     * sent like a normal packet. The first non-positive result ends the stream on source port 0.
     * If buffers run out first, the loop stops and a later release triggers another pass that
     * resumes the flush.
     */
    private void doEncodeDelayed() {
        Log.fd(TAG, "Node(%d, %s): encode delayed +", this.host.getID(), this.host.getName());

        loop:
        while (true) {
            int outputBufferIndex = acquireOutputBuffer();

            if (outputBufferIndex < 0) {
                break loop;
            }

            ByteBuffer outputBuffer = bufferList[outputBufferIndex];
            this.packet.setData(outputBuffer);

            int result = this.context.encode(this.packet);

            if (result > 0) {
                sendOutputSample(this.packet, outputBufferIndex, outputBuffer);

            } else {
                releaseOutputBuffer(outputBufferIndex);
                status |= STATUS_BIT_EOS_SIGNALED;
                this.host.notifySourcePortEndOfStream(0);
                break loop;
            }
        }

        Log.fd(TAG, "Node(%d, %s): encode delayed -", this.host.getID(), this.host.getName());
    }

    /**
     * Failures here are not thrown to the caller; they are reported through host.sendError with
     * the fixed code shown.
     */
    @Override
    protected void doSinkPortLinkEndOfStream(int portIndex) {
        status |= STATUS_BIT_EOS;

        try {
            doEncode();
        } catch (Throwable error) {
            this.host.sendError(error, 1537);
        }
    }

    /**
     * The index is the sample id, that is, the buffer index. It is handed to requestProgress, and
     * doProgress treats its first argument as a buffer index and returns that buffer to the pool.
     */
    @Override
    public void releaseSample(int index, long timestamp) {
        Log.fv(TAG, "Node(%d, %s): release output buffer %d", this.host.getID(), this.host.getName(), index);
        requestProgress(index);
    }

    @Override
    public void onSampleAvailable(ProducerPort producerPort) {
        Log.fv(TAG, "Node(%d, %s): onImageAvailable", this.host.getID(), this.host.getName());
        notifySinkPortProgress(0);
    }

    /**
     * This node serves as its own sink port 0 and source port 0; any other index gives null.
     */
    @Override
    public ConsumerPort getSinkPort(int index) {
        if (index == 0) {
            return this;
        }
        return null;
    }

    @Override
    public IndexedSampleSourcePort getSourcePort(int portIndex) {
        if (0 == portIndex) {
            return this;
        }
        return null;
    }

}
