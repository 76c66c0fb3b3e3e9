package com.taobao.taopai.mediafw;

import com.taobao.tixel.api.function.Supplier;

import java.io.Closeable;

public interface MediaPipeline extends Closeable {
    /**
     * The id selects a node; the result is one of the MediaNode RESULT_ codes.
     */
    int sendCommand(int id, int command, int arg1, int arg2);

    /**
     * Get the id for this node in the pipeline.
     *
     * @returns node ID in the pipeline.
     */
    int getNodeID(Supplier<?> node);

    boolean isStopped();

    /**
     * Start and stop change pipeline state; clients observe the change through onStateTransition.
     */
    void start();

    void stop();

    void close();
}
