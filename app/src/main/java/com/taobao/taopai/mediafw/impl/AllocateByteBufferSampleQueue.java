/*
 * Bounded sample queue between a pushing upstream and a pulling downstream. consumeSample reads
 * each upstream sample into a newly allocated direct buffer, shifts its timestamps by the start
 * time and queues it, up to ten; produceSample hands the oldest sample to the downstream writer,
 * or asks upstream for more when empty. A change from empty to non-empty posts a host message that
 * tells the pulling port a sample is ready. After the sink ends, the queue drains as before and
 * the end result is returned once it is empty.
 */
package com.taobao.taopai.mediafw.impl;

import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SimplePullPort;
import com.taobao.taopai.mediafw.SimplePushPort;
import com.taobao.taopai.mediafw.TypedConsumerPort;
import com.taobao.taopai.mediafw.TypedProducerPort;
import com.taobao.taopai.mediafw.TypedReader;
import com.taobao.taopai.mediafw.TypedWriter;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;

public class AllocateByteBufferSampleQueue extends AbstractMediaNode implements TypedConsumerPort<MediaSample<ByteBuffer>>, TypedProducerPort<MediaSample<ByteBuffer>> {
    private static final String TAG = "SampleQueue";

    private static final int STATUS_BIT_EOS = 0x01;

    private static final int WHAT_SAMPLE_AVAILABLE = 1 << 0;

    /**
     * Fixed limit; consumeSample refuses new samples once this many are queued.
     */
    private int capacity = 10;
    /**
     * Size of each direct buffer; start() throws while this is still 0.
     */
    private int bufferSize;
    /**
     * Added to both pts and dts of every consumed sample.
     */
    private long startTimeUs;
    private final ArrayDeque<MediaSample<ByteBuffer>> queue;
    private SimplePullPort sourcePortLink;
    private SimplePushPort sinkPortLink;
    private int status;

    public AllocateByteBufferSampleQueue(MediaNodeHost host) {
        super(host);

        queue = new ArrayDeque<>();
    }

    void setSinkPortLink(SimplePushPort consumerPort) {
        sinkPortLink = consumerPort;
    }

    @Override
    public void setSinkPortLink(int sinkPortId, ProducerPort localPort) {
        if (0 != sinkPortId) {
            throw new IndexOutOfBoundsException();
        }

        setSinkPortLink((SimplePushPort)localPort);
    }

    void setSourcePortLink(SimplePullPort producerPort) {
        sourcePortLink = producerPort;
    }

    @Override
    public void setSourcePortLink(int sourcePortId, ConsumerPort connectedPort) {
        if (0 != sourcePortId) {
            throw new IndexOutOfBoundsException();
        }

        setSourcePortLink((SimplePullPort)connectedPort);
    }

    public void setBufferSize(int value) {
        bufferSize = value;
    }

    public void setStartTime(long value) {
        startTimeUs = value;
    }

    @Override
    public int realize() throws Throwable {
        // Both ports must be linked for realize to succeed.
        if (null == sourcePortLink || null == sinkPortLink) {
            Log.fd(TAG, "Node(%d, %s): realize: port not connected", host.getID(), host.getName());
            return -1;
        }
        return 0;
    }

    @Override
    public int start() {
        if (bufferSize == 0) {
            throw new IllegalStateException("buffer size not set: " + bufferSize);
        }
        return 0;
    }

    @Override
    protected void onSinkPortLinkEndOfStream(int sinkPortId) {
        final boolean available;
        synchronized (this) {
            status |= STATUS_BIT_EOS;
            available = queue.isEmpty();
        }
        
        // With nothing queued, EOS is reported at once and the downstream is woken so its next
        // pull gets the end result; otherwise produceSample reports it after draining.
        if (available) {
            host.notifySourcePortEndOfStream(0);

            SimplePullPort port = sourcePortLink;
            if (null != port) {
                port.onSampleAvailable(this);
            }
        }
    }

    @Override
    public int consumeSample(TypedReader<MediaSample<ByteBuffer>> sampleReader) {
        synchronized (this) {
            if (queue.size() >= capacity) {
                Log.fw(TAG, "Node(%d, %s): sample queue is full", host.getID(), host.getName());
                // A full queue returns -11 without calling the reader.
                return -11;
            }
        }

        MediaSample<ByteBuffer> sample = new MediaSample<>();
        // Each sample gets a fresh buffer; samples are not pooled here.
        sample.buffer = ByteBuffer.allocateDirect(bufferSize);

        int result = sampleReader.readSample(sample);
        // A failed read drops the new sample and passes the error on.
        if (result < 0) {
            return result;
        }
        // Example: startTimeUs 1000000 and a read pts of 40000 give 1040000.
        sample.pts += startTimeUs;
        sample.dts += startTimeUs;

        final boolean available;
        synchronized (this) {
            available = queue.isEmpty();
            queue.add(sample);
        }

        // Only a sample entering an empty queue posts the notice; later ones join what the puller
        // drains.
        if (available) {
            host.postMessage(WHAT_SAMPLE_AVAILABLE, 0);
        }
        return result;
    }

    @Override
    public int produceSample(TypedWriter<MediaSample<ByteBuffer>> sampleWriter) {
        final MediaSample<ByteBuffer> sample;
        synchronized (this) {
            sample = queue.poll();
            // Empty after EOS: the host is told and the end code is returned, on every such pull.
            if (null == sample && 0 != (status & STATUS_BIT_EOS)) {
                host.notifySourcePortEndOfStream(0);
                return -541478725;
            }
        }

        if (null == sample) {
            // Empty before EOS: upstream is asked for another sample and the puller gets -11.
            sinkPortLink.requestSample();
            return -11;
        }
        else {
            return sampleWriter.writeSample(sample);
        }
    }

    @Override
    public void onNodeMessage(int what, int arg) {
        switch (what) {
        case WHAT_SAMPLE_AVAILABLE:
            // Runs when the host delivers the message posted by consumeSample.
            SimplePullPort port = sourcePortLink;
            if (null != port) {
                port.onSampleAvailable(this);
            }
            break;
        }
    }

    @Override
    public TypedConsumerPort<MediaSample<ByteBuffer>> getSinkPort(int sinkPortId) {
        if (0 == sinkPortId) {
            return this;
        }
        return null;
    }

    @Override
    public TypedProducerPort<MediaSample<ByteBuffer>> getSourcePort(int sourcePortId) {
        if (0 == sourcePortId) {
            return this;
        }
        return null;
    }

    @Override
    public int stop() {
        return 0;
    }
}
