/*
 * Wraps an Android MediaCodec as a media graph node. It takes ByteBuffer samples on sink port 0,
 * unless the input format asks for surface input, and hands each output buffer to a subclass
 * through doOutputBufferAvailable. Lifecycle requests (start, stop, unrealize, end of stream) are
 * sent as numbered messages to a MediaCodecClient chosen by API level. The public dispatch methods
 * run the matching do* step, catch its failure, and post a result code through host.postMessage;
 * onNodeMessage turns that code into a state change. Buffer traffic is a loop: an available input
 * buffer is cleared and offered to the linked source port, and the filled sample comes back
 * through writeSample to be queued to the codec. The status bits record whether end of input was
 * requested and whether it has been passed on.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Looper;
import android.view.Surface;

import com.taobao.taopai.media.MediaCodecContext;
import com.taobao.taopai.mediafw.AllocateBufferSinkPort;
import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaCodecClient;
import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.UseBufferSourcePort;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;

public abstract class MediaCodecNode extends AbstractMediaNode implements AllocateBufferSinkPort<ByteBuffer> {
    private static final String TAG = "MediaCodec";

    /**
     * Result codes posted through host.postMessage and decoded only by onNodeMessage. They are a
     * separate numbering from the request codes given to mMediaCodecClient.sendMessage.
     */
    private static final int WHAT_START_RESULT = 0;
    private static final int WHAT_STOP_RESULT = 1;
    private static final int WHAT_UNREALIZE_RESULT = 2;

    /**
     * STATUS_BIT_INPUT_EOS is set by dispatchSendEndOfStream. STATUS_BIT_INPUT_EOS_QUEUED is set
     * once doCheckEndOfStream has passed the request on, so the codec is signalled at most once.
     */
    protected static final int STATUS_BIT_INPUT_EOS = (1 << 0);
    protected static final int STATUS_BIT_INPUT_EOS_QUEUED = (1 << 1);

    /**
     * Only bit 0x40000000 of this set is read, by fixCloseOrder.
     */
    private final int policyBitSet;
    protected final MediaCodec instance;

    private final boolean hasOutputSurface;

    protected int status = 0;

    private final MediaFormat inputFormat;
    /**
     * Null until a host callback posted by dispatchOutputFormatChanged stores the value returned
     * by onOutputFormatAvailable.
     */
    private MediaFormat outputFormat;

    /**
     * Null until doStart receives a surface from the client and the posted callback runs. It stays
     * null for buffer-fed codecs.
     */
    private Surface inputSurface;

    private MediaCodecClient mMediaCodecClient;

    public MediaCodecNode(
            MediaNodeHost host,
            Looper looper,
            MediaCodecContext codecContext,
            boolean hasOutputSurface,
            int policyBitSet) {
        super(host);
        this.instance = codecContext.getMediaCodec();
        this.policyBitSet = policyBitSet;
        this.inputFormat = codecContext.getMediaFormat();
        this.hasOutputSurface = hasOutputSurface;

        // LOLLIPOP is API 21, so devices at 21 or above get the V21 client and older ones the V20
        // client.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mMediaCodecClient = new MediaCodecClientV21(instance, this, looper);
        } else {
            mMediaCodecClient = new MediaCodecClientV20(instance, this, looper);
        }
    }

    public final MediaFormat getInputFormat() {
        return this.inputFormat;
    }

    public MediaFormat getOutputFormat() {
        host.threadGuard();
        return this.outputFormat;
    }

    public final Surface getInputSurface() {
        return inputSurface;
    }

    /**
     * The surface is stored before the host is told source port 0 is configured, so anything
     * reacting to that notice sees a non-null getInputSurface.
     */
    private void onInputSurfaceCreated(Surface surface) {
        this.inputSurface = surface;
        host.onSourcePortConfigured(0);
    }

    @Override
    public ConsumerPort getSinkPort(int portIndex) {
        // In surface input mode frames arrive through the input surface rather than ByteBuffers,
        // so there is no sink port and null is returned. Any index other than 0 also yields null.
        if (0 == portIndex && !isSurfaceModeInput()) {
            return this;
        }

        return null;
    }

    private UseBufferSourcePort<ByteBuffer> sinkPortLink;

    private void setSinkPortLink(UseBufferSourcePort<ByteBuffer> sourcePort) {
        this.sinkPortLink = sourcePort;
    }

    @Override
    public void setSinkPortLink(int i, ProducerPort source) {
        if (0 == i && !isSurfaceModeInput()) {
            // The cast is unchecked. A producer that is not a UseBufferSourcePort fails here with
            // ClassCastException; in surface mode the link is silently ignored.
            setSinkPortLink((UseBufferSourcePort<ByteBuffer>) source);
        }
    }

    /**
     * Refuses to start with -1 when buffer input is expected but nothing is linked, since
     * doInputBufferAvailable hands every input buffer to sinkPortLink.
     */
    protected int onBeforeStart() {
        if (!isSurfaceModeInput() && null == this.sinkPortLink) {
            Log.fi(TAG, "Node(%d, %s) sink port not connected", host.getID(), host.getName());
            return -1;
        }
        return 0;
    }

    @Override
    public final int start() {
        // A negative result is returned unchanged and no request is sent. A return of 1 means only
        // that the request was sent; the outcome arrives later through onNodeMessage as
        // WHAT_START_RESULT.
        final int result = onBeforeStart();
        if (result < 0) {
            return result;
        }

        // start request
        mMediaCodecClient.sendMessage(6);

        return 1;
    }

    @Override
    public final int stop() {
        // stop request
        mMediaCodecClient.sendMessage(7);
        return 1;
    }

    @Override
    public final int unrealize() {
        // unrealize request
        mMediaCodecClient.sendMessage(9);
        return 1;
    }

    @Override
    public void close() {
        // Releases the codec directly, without going through the client's message queue.
        instance.release();
    }

    /* ConsumerPort implementation */

    public final void sendEndOfStream() {
        // input end-of-stream request
        mMediaCodecClient.sendMessage(4);
    }

    @Override
    public boolean writeSample(MediaSample<ByteBuffer> sample) {
        // sample.id must be the codec input buffer index handed out by doInputBufferAvailable.
        // Offset and size come from the buffer's position and remaining; for example, position 0
        // and limit 4096 queue offset 0 and size 4096.
        ByteBuffer buffer = sample.buffer;

        final int bufferIndex = sample.id;

        final int offset = buffer.position();
        final int size = buffer.remaining();
        final long pts = sample.pts;
        final int flags = sample.flags;
        Log.fv(TAG, "Node(%d, %s): queueInputBuffer index=%d %d +%d pts=%d flags=%d",
                host.getID(), host.getName(), bufferIndex, offset, size, pts, flags);

        // The call returns true even if queueing fails, because guardedQueueInput reports the
        // failure to the host instead of throwing.
        guardedQueueInput(bufferIndex, buffer.position(), buffer.remaining(), sample.pts, sample.flags);

        return true;
    }

    @Override
    public void writeEndOfStream(MediaSample<ByteBuffer> sample) {
        Log.fv(TAG, "Node(%d, %s): queueInputBuffer index=%d EOS",
                host.getID(), host.getName(), sample.id);

        // End of stream is queued as an empty buffer (offset 0, size 0, pts 0) carrying only the
        // end-of-stream flag, in the buffer slot the producer was given.
        guardedQueueInput(sample.id, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }

    /**
     * A null surface from the client means the codec is fed by buffers. A non-null surface is
     * published later, via host.postCallback, rather than stored on this thread.
     */
    protected void doStart() throws Throwable {
        Surface surface = mMediaCodecClient.start();
        if (null != surface) {
            host.postCallback(() -> {
                onInputSurfaceCreated(surface);
            });
        }
    }

    private void doStartResult(int result) {
        // A start result of 0 means EXECUTING. Any other value, including the -1 from a failed
        // dispatchStart, falls back to IDLE.
        MediaNode.State newState = (0 == result)
                ? MediaNode.State.EXECUTING
                : MediaNode.State.IDLE;

        host.onStateChanged(newState);
    }


    /**
     * doStop and doUnrealize split instance.stop by fixCloseOrder: with the policy bit set the
     * codec stops here, otherwise in doUnrealize. Exactly one of the two calls it.
     */
    protected void doStop() throws Throwable {
        mMediaCodecClient.stop();
        if (fixCloseOrder()) {
            instance.stop();
        }
    }

    private void doUnrealize() throws Exception {
        if (!fixCloseOrder()) {
            instance.stop();
        }
    }

    private void doStopResult() {
        host.onStateChanged(MediaNode.State.IDLE);
    }

    private void doUnrealizeResult() {
        host.onStateChanged(MediaNode.State.LOADED);
    }

    private void doInputBufferAvailable(int inputBufferIndex) {
        Log.fv(TAG, "Node(%d, %s): onInputBufferAvailable: %d", host.getID(), host.getName(), inputBufferIndex);

        final ByteBuffer buffer = guardedGetInputBuffer(inputBufferIndex);

        // A null buffer means the lookup failed and guardedGetInputBuffer has already reported
        // error 773, so the slot is not offered downstream.
        if (null == buffer) {
            return;
        }

        // clear() resets the position to 0 and the limit to capacity, so the producer writes from
        // the start of the whole buffer.
        buffer.clear();
        sinkPortLink.addSampleBuffer(inputBufferIndex, buffer);
    }

    /**
     * Subclasses handle each output buffer here. Anything thrown is caught by
     * dispatchOutputBufferAvailable and reported with error code 768.
     */
    protected abstract void doOutputBufferAvailable(
            int outputBufferIndex,
            MediaCodec.BufferInfo bufferInfo)
            throws Throwable;

    /**
     * Hook whose return value becomes outputFormat; the default keeps the codec's format
     * unchanged.
     */
    protected MediaFormat onOutputFormatAvailable(MediaFormat format) {
        return format;
    }

    protected final boolean isSurfaceModeOutput() {
        return this.hasOutputSurface;
    }

    protected final boolean isSurfaceModeInput() {
        // containsKey is checked first because getInteger fails for a missing key. Surface input
        // holds only when the color format is exactly COLOR_FormatSurface.
        return inputFormat.containsKey(MediaFormat.KEY_COLOR_FORMAT)
                && MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface == inputFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
    }

    private boolean doQueueEndOfStream() {
        // Only surface input needs signalEndOfInputStream; buffer input ends through
        // writeEndOfStream. The method always returns true, so the queued bit is set even if the
        // guarded signal only logged a failure.
        if (isSurfaceModeInput()) {
            guardedSignalEndOfInputStream();
        }
        return true;
    }

    private boolean doCheckEndOfStream() {
        // Returns false until end of input has been requested. After that it returns true, and
        // only the first such call queues the end of stream.
        if ((status & STATUS_BIT_INPUT_EOS) == 0) {
            // input stream is not marked as eof
            return false;
        }

        if (((status & STATUS_BIT_INPUT_EOS_QUEUED) == 0)) {
            if (doQueueEndOfStream()) {
                status |= STATUS_BIT_INPUT_EOS_QUEUED;
            }
        }

        // input stream has been marked as eof
        return true;
    }

    public void dispatchSendEndOfStream() {
        // Setting the bit before the check lets a repeated call return early, because EOS_QUEUED
        // is already set.
        status |= STATUS_BIT_INPUT_EOS;
        doCheckEndOfStream();
    }

    @Override
    public final void onNodeMessage(int what, int status) {
        switch (what) {
            case WHAT_START_RESULT:
                doStartResult(status);
                break;

            case WHAT_STOP_RESULT:
                doStopResult();
                break;

            case WHAT_UNREALIZE_RESULT:
                doUnrealizeResult();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onSinkPortLinkEndOfStream(int sinkPortIndex) {
        // End of stream from the upstream link is turned into the same client request that
        // sendEndOfStream sends.
        sendEndOfStream();
    }

    /**
     * Returns null after reporting error 774 when the codec cannot give its format, so callers
     * must handle null.
     */
    MediaFormat guardedGetOutputFormat() {
        try {
            return this.instance.getOutputFormat();
        } catch (Throwable e) {
            Log.fe(TAG, e, "Node(%d, %s): getOutputFormat", host.getID(), host.getName());
            host.sendError(e, 774);

            return null;
        }
    }

    private ByteBuffer guardedGetInputBuffer(int inputBufferIndex) {
        try {
            return mMediaCodecClient.getInputBuffer(inputBufferIndex);
        } catch (Throwable e) {
            Log.fe(TAG, e, "Node(%d, %s): getInputBuffer %d", host.getID(), host.getName(), inputBufferIndex);
            host.sendError(e, 773);
            return null;
        }
    }

    protected ByteBuffer guardedGetOutputBuffer(int outputBufferIndex) {
        try {
            return mMediaCodecClient.getOutputBuffer(outputBufferIndex);
        } catch (Throwable e) {
            Log.fe(TAG, e, "Node(%d, %s): getOutputBuffer %d", host.getID(), host.getName(), outputBufferIndex);
            host.sendError(e, 772);
            return null;
        }
    }

    protected void guardedReleaseOutputBuffer(int outputBufferIndex) {
        try {
            // Passing false releases the buffer without rendering it to an output surface.
            this.instance.releaseOutputBuffer(outputBufferIndex, false);
        } catch (Exception e) {
            Log.e(TAG, "guardedReleaseOutputBuffer", e);
            host.sendError(e, 770);
        }
    }

    protected void guardedReleaseOutputBuffer(int outputBufferIndex, long presentationTimeUs) {
        try {
            // The timed release goes through the client, which chooses how to apply
            // presentationTimeUs for its API level.
            mMediaCodecClient.releaseOutputBuffer(outputBufferIndex, presentationTimeUs);
        } catch (Throwable e) {
            Log.fe(TAG, e, "Node(%d, %s): guardedReleaseOutputBuffer", host.getID(), host.getName());
            host.sendError(e, 770);
        }
    }
    private void guardedSignalEndOfInputStream() {
        try {
            // Unlike the other guarded calls, a failure here is only logged and is not sent to the
            // host as an error.
            this.instance.signalEndOfInputStream();
        } catch (Throwable e) {
            Log.fe(TAG, e, "Node(%d, %s): signalEndOfInputStream",
                    host.getID(), host.getName());
        }
    }

    private void guardedQueueInput(int index, int offset, int size, long pts, int flags) {
        try {
            // A failure is logged with every argument and reported as error 768, so callers such
            // as writeSample never see an exception.
            this.instance.queueInputBuffer(index, offset, size, pts, flags);
        } catch (Throwable e) {
            Log.fe(TAG, e, "Node(%d, %s): queueInputBuffer index=%d offset=%d size=%d pts=%d flags=%d",
                    host.getID(), host.getName(), index, offset, size, pts, flags);
            host.sendError(e, 768);
        }
    }

    public void dispatchInputBufferAvailable(final int inputBufferIndex) {
        try {
            // Catches anything escaping doInputBufferAvailable, for example if sinkPortLink is
            // null, and reports it as error 768.
            doInputBufferAvailable(inputBufferIndex);
        } catch (Throwable e) {
            host.sendError(e, 768);
        }
    }

    public void dispatchOutputBufferAvailable(final int outputBufferIndex, MediaCodec.BufferInfo bufferInfo) {
        Log.fv(TAG, "Node(%d, %s): dequeueOutputBuffer index=%d %d +%d flags=%d pts=%d",
                host.getID(), host.getName(), outputBufferIndex,
                bufferInfo.offset, bufferInfo.size, bufferInfo.flags, bufferInfo.presentationTimeUs);

        try {
            doOutputBufferAvailable(outputBufferIndex, bufferInfo);
        } catch (Throwable e) {
            host.sendError(e, 768);
        }
    }

    public void dispatchOutputFormatChanged(MediaFormat format) {
        // Only the MIME type is read on this thread. Storing the format and telling the host
        // source port 0 is configured are posted through host.postCallback; getOutputFormat reads
        // the field only after host.threadGuard.
        final String mimeType = format.getString(MediaFormat.KEY_MIME);
        Log.fd(TAG, "Node(%d, %s): output format available: %s", host.getID(), host.getName(), mimeType);

        host.postCallback(() -> {
            this.outputFormat = onOutputFormatAvailable(format);
            host.onSourcePortConfigured(0);
        });
    }

    public void dispatchError(Exception e) {
        host.sendError(e, 769);
    }

    public void dispatchStart() {
        // Status becomes 0 only if doStart returned normally, or -1 after the error is sent. The
        // result is posted in both cases, so onNodeMessage always receives a start outcome.
        int status;

        try {
            doStart();
            status = 0;
        } catch (Throwable e) {
            status = -1;
            host.sendError(e, 768);
        }

        host.postMessage(WHAT_START_RESULT, status);
    }


    public void dispatchStop() {
        try {
            doStop();
        } catch (Throwable e) {
            host.sendError(e, 768);
        }

        // Result 0 is posted even when doStop threw, so the node always reports IDLE after a stop
        // request.
        host.postMessage(WHAT_STOP_RESULT, 0);
    }

    public void dispatchUnrealize() {
        try {
            doUnrealize();
        } catch (Throwable e) {
            host.sendError(e, 768);
        }

        // As with stop, the result is always 0, so the host moves to LOADED whether or not
        // instance.stop succeeded.
        host.postMessage(WHAT_UNREALIZE_RESULT, 0);
    }

    // policy bit: stop the codec on stop() instead of on unrealize()
    private final boolean fixCloseOrder() {
        // Only this one bit of policyBitSet is tested; all other bits are ignored by this class.
        return 0 != (this.policyBitSet & 0x40000000);
    }
}
