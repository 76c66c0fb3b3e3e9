package com.taobao.tixel.api.mediafw;

import com.taobao.taopai.mediafw.TypedConsumerPort;

import java.nio.ByteBuffer;
import java.util.concurrent.Future;

/**
 * Pushes external ByteBuffers into a consumer port while input is enabled.
 */
public interface ExternalByteBufferSource {
    /**
     * Enabled input from external source.
     */
    public boolean isEnableInput();

    /**
     * Start receiving from external source.
     */
    public void startReceiving(TypedConsumerPort<ByteBuffer> consumer);

    /**
     * Stop receiving from external source.
     */
    public Future<Void> stopReceiving(TypedConsumerPort<ByteBuffer> consumer);
}
