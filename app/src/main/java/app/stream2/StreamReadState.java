/*
 * Per-request state for reading a stream that adds up the bytes read under a lock. On each
 * progress update it checks whether the consumer's context marks the request cancelled, then
 * notifies the consumer and records the cancellation.
 */
package app.stream2;

import app.log.RequestLogger;

import com.taobao.phenix.request.a_2;
import com.taobao.rxm.consume.Consumer;

public final class StreamReadState {

    public final Consumer<?, a_2> consumer;

    public final int expectedLength;

    public int bytesRead;

    public byte[] buffer;

    public boolean cancelled;

    public StreamReadState(Consumer consumer, int length) {
        this.consumer = consumer;
        this.expectedLength = length;
    }

    /**
     * Returns false only on cancellation. bytesRead is updated before the check, and a null
     * consumer always yields true.
     */
    public final synchronized boolean addProgress(int add) {
        this.bytesRead = this.bytesRead + add;
        Consumer current = this.consumer;
        if (current == null) {
            return true;
        }

        int finalLength = this.expectedLength;
        if (this.consumer.getContext().c) {
            RequestLogger.w("Stream", this.consumer.getContext(),
                    "Request is cancelled while reading stream");
            this.consumer.onCancellation();
            this.cancelled = true;
            return false;
        }
        return true;
    }

}
