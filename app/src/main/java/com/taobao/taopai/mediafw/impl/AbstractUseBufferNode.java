/*
 * Source node that hands externally supplied buffers downstream. Buffers arrive through
 * addSampleBuffer, are wrapped in reusable MediaSample objects and queued; subclasses take them
 * with dequeueSample, return unused ones with cancelSample and write filled ones with
 * enqueueSample. When the link allocates buffers, one queued sample carries the end-of-stream
 * write; if none is queued, the write waits until the next buffer arrives, which posts a node
 * message that retries it.
 */
package com.taobao.taopai.mediafw.impl;

import com.taobao.taopai.mediafw.AllocateBufferSinkPort;
import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.TypedWriterPort;
import com.taobao.taopai.mediafw.UseBufferSourcePort;
import com.taobao.tixel.logging.Log;

import java.util.ArrayDeque;

public abstract class AbstractUseBufferNode<T> extends AbstractMediaNode implements UseBufferSourcePort<T> {
    private static final String TAG = "UseBufferNode";

    private static final int STATUS_BIT_EOS = 0x01;
    private static final int WHAT_SEND_EOS = 1 << 0;
    private static final int STATUS_BIT_EOS_SINGALED = 1 << 1;

    /**
     * Samples waiting to be filled; every access here takes this object's lock.
     */
    private final ArrayDeque<MediaSample<T>> queue;
    /**
     * Empty wrappers kept for reuse, so addSampleBuffer allocates only when this is empty.
     */
    private final ArrayDeque<MediaSample<T>> sampleCache;
    private TypedWriterPort<MediaSample<T>> sourcePortLink;
    /**
     * Gains STATUS_BIT_EOS once the sink side ends and STATUS_BIT_EOS_SINGALED once EOS has gone
     * downstream; WHAT_SEND_EOS is a message code, not a status bit.
     */
    private int status;

    public AbstractUseBufferNode(MediaNodeHost host) {
        super(host);

        sampleCache = new ArrayDeque<>();
        queue = new ArrayDeque<>();
    }

    final void setSourcePortLink(TypedWriterPort<MediaSample<T>> sourcePortLink) {
        this.sourcePortLink = sourcePortLink;
    }

    @Override
    public final void setSourcePortLink(int sourcePortId, ConsumerPort connectedPort) {
        if (0 != sourcePortId) {
            throw new IndexOutOfBoundsException();
        }

        this.setSourcePortLink((TypedWriterPort<MediaSample<T>>)connectedPort);
    }

    @Override
    public int realize() throws Throwable {
        if (null == this.sourcePortLink) {
            Log.fw(TAG, "Node(%d, %s) realize: source port not connected", this.host.getID(), this.host.getName());
            // Realize fails with -1 while no consumer is linked to port 0.
            return -1;
        }

        return super.realize();
    }

    protected final MediaSample<T> dequeueSample() {
        synchronized (this) {
            return this.queue.poll();
        }
    }

    protected final void cancelSample(MediaSample<T> mediaDataMediaSample) {
        synchronized (this) {
            // A returned sample goes to the tail, so it is handed out again only after the others.
            this.queue.add(mediaDataMediaSample);
        }
    }

    protected final void enqueueSample(MediaSample<T> mediaDataMediaSample) {
        // Written outside the lock; it needs the link that realize checks for.
        this.sourcePortLink.writeSample(mediaDataMediaSample);
    }

    @Override
    public void addSampleBuffer(int id, T buffer) {
        boolean emptyQueue;
        synchronized (this) {
            MediaSample<T> mediaDataMediaSample = this.sampleCache.poll();
            if (null == mediaDataMediaSample) {
                mediaDataMediaSample = new MediaSample<>();
            }
            mediaDataMediaSample.buffer = buffer;
            mediaDataMediaSample.id = id;
            
            // Once the input stream has ended, the sample is only queued for the EOS write
            // and an EOS message is posted instead of signaling sample availability.
            if (0 == (STATUS_BIT_EOS & this.status)) {
                emptyQueue = this.queue.isEmpty();
            }
            else {
                emptyQueue = false;
                this.host.postMessage(WHAT_SEND_EOS, 0);
            }

            this.queue.add(mediaDataMediaSample);
        }

        // Only a change from empty to non-empty calls onSampleAvailable, outside the lock: with 0
        // queued it fires, with 2 queued it does not.
        if (emptyQueue) {
            this.onSampleAvailable();
        }
    }

    @Override
    public void recycleSample(MediaSample<T> mediaDataMediaSample) {
        synchronized (this) {
            this.sampleCache.add(mediaDataMediaSample);
        }
    }

    @Override
    protected final void onSinkPortLinkEndOfStream(int unused) {
        Log.fd(TAG, "Node(%d, %s): SinkPortLink EOS", this.host.getID(), this.host.getName());

        synchronized (this) {
            this.status |= STATUS_BIT_EOS;
        }

        this.doSendEndOfStream();
    }

    protected void onSampleAvailable() {
    }

    protected void doSendEndOfStream() {
        MediaSample<T> eos;
        synchronized (this) {
            // The signaled bit set below limits this to one EOS, whether reached from the sink EOS
            // or from a retried message.
            if (0 != (STATUS_BIT_EOS_SINGALED & this.status)) {
                Log.fv(TAG, "Host(%d, %s): EOS already signaled", this.host.getID(), this.host.getName());
                return;
            }

            if (this.sourcePortLink instanceof AllocateBufferSinkPort) {
                eos = this.queue.poll();
                // No buffer can carry EOS yet; the next addSampleBuffer posts WHAT_SEND_EOS and
                // this runs again.
                if (null == eos) {
                    Log.fd(TAG, "Host(%d, %s): sample not available of EOS", this.host.getID(), this.host.getName());
                    return;
                }
            }
            else {
                // Other links get no EOS sample, only the host notification.
                eos = null;
            }
            this.status |= STATUS_BIT_EOS_SINGALED;
        }

        this.host.notifySourcePortEndOfStream(0);

        if (null != eos) {
            AllocateBufferSinkPort<T> sourcePort = (AllocateBufferSinkPort<T>) this.sourcePortLink;
            sourcePort.writeEndOfStream(eos);
        }
    }

    @Override
    public void onNodeMessage(int what, int arg) {
        if (WHAT_SEND_EOS == what) {
            this.doSendEndOfStream();
        }
    }

    @Override
    public final UseBufferSourcePort<T> getSourcePort(int sourcePortId) {
        if (0 == sourcePortId) {
            return this;
        }

        return null;
    }
}
