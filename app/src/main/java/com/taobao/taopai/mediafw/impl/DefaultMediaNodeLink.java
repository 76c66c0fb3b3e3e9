/*
 * Records one connection from a source holder's output port to a sink holder's input port, plus
 * status bits whose meaning callers assign. Holders are compared by identity, so getNeighbor
 * returns the source for the sink end and the sink for any other holder.
 */
package com.taobao.taopai.mediafw.impl;

class DefaultMediaNodeLink
{
    public final DefaultNodeHolder<?> source;
    public final int sourceIndex;
    public final DefaultNodeHolder<?> sink;
    public final int sinkIndex;

    /**
     * Starts at 0, and bits are only ever added.
     */
    public int state;

    DefaultMediaNodeLink(
        DefaultNodeHolder<?> source,
        int sourceIndex,
        DefaultNodeHolder<?> sink,
        int sinkIndex
    ) {
        this.source = source;
        this.sourceIndex = sourceIndex;
        this.sink = sink;
        this.sinkIndex = sinkIndex;
    }

    public boolean hasStatusBit(int bit)
    {
        // With a mask of several bits, this is true if any of them is set.
        return 0 < (bit & this.state);
    }

    public void setStatusBit(int bit)
    {
        this.state |= bit;
    }

    public boolean isSink(DefaultNodeHolder<?> host)
    {
        return this.sink == host;
    }

    public boolean isSource(DefaultNodeHolder<?> host)
    {
        return this.source == host;
    }

    public DefaultNodeHolder<?> getNeighbor(DefaultNodeHolder<?> host)
    {
        // A holder at neither end also gets the sink.
        if (isSink(host)) {
            return source;
        } else {
            return sink;
        }
    }
}
