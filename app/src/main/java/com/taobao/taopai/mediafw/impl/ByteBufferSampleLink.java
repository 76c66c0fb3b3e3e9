/*
 * Buffers encoded byte samples between an upstream writer and a downstream puller. writeSample
 * rescales timestamps and releases out-of-range samples back to the sink port. It queues the rest
 * and wakes the source port when the queue turns non-empty after start. produceSample shifts the
 * oldest sample by the start time, passes it to the caller's writer, then releases it to the sink
 * port. On an empty queue it returns -11, or signals end of stream once the sink side has. The
 * queue and status bits are shared by these paths under this object's lock.
 */
package com.taobao.taopai.mediafw.impl;

import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.IndexedSampleSourcePort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SimplePullPort;
import com.taobao.taopai.mediafw.TypedProducerPort;
import com.taobao.taopai.mediafw.TypedWriter;
import com.taobao.taopai.mediafw.TypedWriterPort;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;

public class ByteBufferSampleLink extends AbstractMediaNode implements TypedWriterPort<MediaSample<ByteBuffer>>, TypedProducerPort<MediaSample<ByteBuffer>>
{
    private static final String TAG = "ByteBufferSampleLink";

    private static final int STATUS_BIT_STARTED = 1 << 0;
    private static final int STATUS_BIT_EOS = 1 << 1;

    public static final float NO_TIME_SCALE = 1.0F;

    private SimplePullPort sourcePortLink;
    private IndexedSampleSourcePort sinkPortLink;

    private float timeScale = 1.0F;
    private long inPointUs = Long.MIN_VALUE;
    /**
     * The default range admits every timestamp.
     */
    private long outPointUs = Long.MAX_VALUE;

    private long startTimeUs;

    final ArrayDeque<MediaSample> queue = new ArrayDeque<>();
    /**
     * Soft limit: writeSample returns false once the queue holds this many, but still queues the
     * sample.
     */
    private final int queueSize = 10;

    private int status;

    public ByteBufferSampleLink(MediaNodeHost host)
    {
        super(host);
    }

    public void setTimeScale(float scale)
    {
        timeScale = scale;
    }

    public void setTimeRange(long inPoint, long outPoint)
    {
        inPointUs = inPoint;
        outPointUs = outPoint;
    }

    public void setStartTime(long startTime)
    {
        startTimeUs = startTime;
    }

    @Override
    public void setSinkPortLink(int index, ProducerPort portLink)
    {
        if (0 != index) {
            throw new IndexOutOfBoundsException();
        }

        sinkPortLink = (IndexedSampleSourcePort)portLink;
    }

    @Override
    public void setSourcePortLink(int index, ConsumerPort portLink)
    {
        if (0 != index) {
            throw new IndexOutOfBoundsException();
        }

        sourcePortLink = (SimplePullPort)portLink;
    }

    @Override
    public int start()
    {
        if (null == sourcePortLink) {
            Log.fd(TAG, "Node(%d, %s): source port is not connected", host.getID(), host.getName());
            return -1;
        }

        synchronized (this) {
            status |= STATUS_BIT_STARTED;
        }

        // Wakes the consumer so samples queued before start, which raised no notice, get drained.
        sourcePortLink.onSampleAvailable(this);

        return 0;
    }

    @Override
    public int stop()
    {
        return 0;
    }

    @Override
    public boolean writeSample(MediaSample<ByteBuffer> sample)
    {
        if (NO_TIME_SCALE != timeScale) {
            // Scaling happens before the range test, so the range is in scaled time: scale 0.5
            // turns pts 4,000,000 into 2,000,000, which passes a range of 1,000,000 to 3,000,000.
            sample.pts = (long)(sample.pts * timeScale);
            sample.dts = (long)(sample.dts * timeScale);
        }

        boolean notifySource = false;
        boolean retVal = false;
        if (inPointUs <= sample.pts && sample.pts < outPointUs) {
            synchronized (this) {
                // Only the empty-to-non-empty transition notifies; while items remain the consumer
                // keeps pulling.
                notifySource = isStarted_l() && queue.isEmpty();
                queue.addLast(sample);
                retVal = queue.size() < queueSize;
            }
        } else {
            // Out-of-range samples go straight back to the sink port and never reach the queue.
            sinkPortLink.releaseSample(sample.id, Long.MAX_VALUE);
        }

        if (notifySource) {
            sourcePortLink.onSampleAvailable(this);
        }

        return retVal;
    }

    private boolean isStarted_l()
    {
        return 0 < (status & STATUS_BIT_STARTED);
    }

    @Override
    protected void onSinkPortLinkEndOfStream(int index)
    {
        Log.fv(TAG, "Node(%d, %s): SinkPortLink %d EOS", host.getID(), host.getName(), index);
        synchronized (this) {
            // Waking the source lets a consumer stalled on an empty queue observe the end of
            // stream.
            status |= STATUS_BIT_EOS;
        }

        if (null != sourcePortLink) {
            sourcePortLink.onSampleAvailable(this);
        }
    }

    @Override
    public int produceSample(TypedWriter<MediaSample<ByteBuffer>> writer)
    {
        final MediaSample sample;
        synchronized (this) {
            sample = queue.pollFirst();

            if (null == sample) {
                if (0 == (status & STATUS_BIT_EOS)) {
                    Log.fv(TAG, "Node(%d, %s): queue empty", host.getID(), host.getName());
                    return -11;
                }
            }
        }

        // Reached only when the queue is empty and the end-of-stream bit is set.
        if (null == sample) {
            host.notifySourcePortEndOfStream(0);
            return -541478725;
        }

        // With start time 1,000,000, pts 3,500,000 is delivered as 2,500,000.
        sample.pts -= startTimeUs;
        sample.dts -= startTimeUs;

        try {
            return writer.writeSample(sample);
        } finally {
            // Runs even if the writer throws, so the sink port gets every dequeued sample back.
            sinkPortLink.releaseSample(sample.id, Long.MAX_VALUE);
        }
    }

    @Override
    public TypedWriterPort getSinkPort(int index)
    {
        return (0 == index) ? this : null;
    }

    @Override
    public TypedProducerPort<MediaSample<ByteBuffer>> getSourcePort(int index)
    {
        return this;
    }
}
