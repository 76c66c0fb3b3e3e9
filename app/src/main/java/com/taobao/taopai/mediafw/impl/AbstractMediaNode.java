/*
 * Base MediaNode with no ports and a no-op lifecycle: linking any port id throws
 * IndexOutOfBoundsException, port lookups return null, and realize, start, stop and unrealize all
 * succeed with 0. Host signal 1 is routed to the end-of-stream hook with the sink port id, and
 * dispatchCommand routes commands to overridable handlers that default to -2.
 */
package com.taobao.taopai.mediafw.impl;

import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.ProducerPort;

import java.io.IOException;

public abstract class AbstractMediaNode implements MediaNode {
    protected final MediaNodeHost host;

    public AbstractMediaNode(MediaNodeHost host) {
        this.host = host;
    }

    @Override
    public void setSinkPortLink(int sinkPortId, ProducerPort localPort) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public void setSourcePortLink(int sourcePortId, ConsumerPort connectedPort) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public ConsumerPort getSinkPort(int sinkPortId) {
        return null;
    }

    @Override
    public ProducerPort getSourcePort(int sourcePortId) {
        return null;
    }

    @Override
    public final void onHostMessage(int signal, int data) {
        // Signals other than 1 are ignored.
        switch (signal) {
        case 1: // end of stream
            onSinkPortLinkEndOfStream(data);
            break;
        }
    }

    @Override
    public int realize() throws Throwable {
        return 0;
    }

    @Override
    public int start() throws Throwable {
        return 0;
    }

    @Override
    public int stop() throws Throwable {
        return 0;
    }

    @Override
    public int unrealize() throws Throwable {
        return 0;
    }

    @Override
    public void close() throws IOException {
    }

    protected void onSinkPortLinkEndOfStream(int sinkPortId) {
    }

    @Override
    public void onNodeMessage(int what, int arg) {
    }

    @Override
    public int sendCommand(int command, int arg1, int arg2) {
        // Subclasses may override this and still fall back to the final dispatchCommand.
        return this.dispatchCommand(command, arg1, arg2);
    }

    protected final int dispatchCommand(int command, int arg1, int arg2) {
        switch (command) {
        case 1:
            return onCommandSeek(arg1, arg2);
        case 3:
            // The rate arrives as raw float bits in arg1; Float.floatToIntBits(1.5f) is
            // 0x3FC00000, which decodes back to 1.5 here.
            return onCommandSetPlaybackRate(Float.intBitsToFloat(arg1));
        case 2:
            return onCommandSetPlaybackState(arg1);
        default:
            // Each default handler also returns -2, so unknown and unhandled commands look alike
            // to callers.
            return -2;
        }
    }

    protected int onCommandSeek(int positionSignedMilliseconds, int arg2) {
        return -2;
    }

    protected int onCommandSetPlaybackRate(float ratio) {
        return -2;
    }

    protected int onCommandSetPlaybackState(int state) {
        return -2;
    }
}
