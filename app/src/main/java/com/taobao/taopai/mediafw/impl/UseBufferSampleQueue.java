/*
 * Fills pooled sample buffers from an upstream reader and queues them for the buffer-using node
 * underneath. `consumeSample` takes a free sample, has the reader fill it, then queues it on
 * success or returns it to the pool on failure. When the pool reports that a sample is available,
 * the node asks its upstream push port for more data.
 */
package com.taobao.taopai.mediafw.impl;

import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SimplePushPort;
import com.taobao.taopai.mediafw.TypedConsumerPort;
import com.taobao.taopai.mediafw.TypedReader;

public class UseBufferSampleQueue<T> extends AbstractUseBufferNode<T> implements TypedConsumerPort<MediaSample<T>> {
    private static final String TAG = "UseBufferSampleQueue";

    private SimplePushPort sinkPortLink;

    public UseBufferSampleQueue(
            MediaNodeHost host
    ) {
        super(host);
    }

    private void setSinkPortLink(SimplePushPort link) {
        sinkPortLink = link;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setSinkPortLink(int port, ProducerPort link) {
        if (0 == port) {
            setSinkPortLink((SimplePushPort) link);
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    @Override
    protected void onSampleAvailable() {
        // Called when a buffer comes back, so upstream is asked to deliver again once there is
        // room.
        sinkPortLink.requestSample();
    }

    @Override
    public int consumeSample(TypedReader<MediaSample<T>> reader) {
        final MediaSample<T> sample = dequeueSample();
        // The -11 status returns before the reader is called, so the upstream data stays unread
        // for a later attempt.
        if (null == sample) {
            // no free buffer, try again later
            return -11;
        }

        int status = reader.readSample(sample);
        // A negative status returns the buffer to the free pool, and the reader's status is passed
        // through unchanged.
        if (status < 0) {
            cancelSample(sample);
        } else {
            enqueueSample(sample);
        }

        return status;
    }

    @SuppressWarnings("unchecked")
    @Override
    public TypedConsumerPort<MediaSample<T>> getSinkPort(int index) {
        if (0 == index) {
            return this;
        }

        return null;
    }
}
