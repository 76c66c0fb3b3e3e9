/*
 * Declares how nodes are created through a factory under an id and a name, looked up by id as
 * suppliers, and linked by numbered ports.
 */
package com.taobao.taopai.mediafw;

import com.taobao.tixel.api.function.Supplier;

public interface MediaGraph {
    int NO_ID = -1;

    <N extends MediaNode> Supplier<N> addNode(
        int id,
        String name,
        MediaNodeFactory<N> factory
    ) throws Throwable;

    <N extends MediaNode> Supplier<N> findNode(int id);

    void connect(Supplier<?> source, int sourcePort, Supplier<?> sink, int sinkPort);

    <N extends MediaNode> boolean isSourceConnected(Supplier<N> sink, int sinkPort);
}
