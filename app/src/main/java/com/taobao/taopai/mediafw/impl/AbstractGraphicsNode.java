/*
 * Media node whose messages all travel on a graphics command queue instead of a private handler,
 * with each message carrying the node itself as its object. The GraphicsDevice is read from that
 * queue once, at construction. Bit 30 of the policy set decides whether teardown message 5 is
 * posted from unrealize() or from close(), so only one of the two posts it from here.
 */
package com.taobao.taopai.mediafw.impl;

import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.GraphicsDevice;
import com.taobao.taopai.util.ThreadCompat;

import java.io.IOException;

public class AbstractGraphicsNode extends MessageQueueNode {
    protected final DefaultCommandQueue commandQueue;
    protected final GraphicsDevice device;
    private final int policyBitSet;

    public AbstractGraphicsNode(MediaNodeHost host, DefaultCommandQueue commandQueue) {
        this(host, commandQueue, 0);
    }

    public AbstractGraphicsNode(MediaNodeHost host, DefaultCommandQueue commandQueue, int policyBitSet) {
        super(host);

        this.policyBitSet = policyBitSet;
        this.commandQueue = commandQueue;
        this.device = commandQueue.getDevice();
    }

    @Override
    public int unrealize() throws Throwable {
        if (fixCloseOrder()) {
            this.commandQueue.postMessage(5, this);
            // Returns 1 without calling super.unrealize(), leaving the rest to the posted message.
            return 1;
        }
        else {
            return super.unrealize();
        }
    }

    @Override
    public void close() throws IOException {
        if (!fixCloseOrder()) {
            this.commandQueue.postMessage(5, this);
        }
    }

    @Override
    void postMessageIfNotQueue(int what) {
        if (this.commandQueue.hasMessage(what)) {
            return; 
        }
        this.commandQueue.postMessage(what, this);
    }

    @Override
    final void postMessage(int what, int arg1, int arg2, Object obj) {
        if (null != obj) {
            // The obj slot is already taken by this node, so object payloads are refused.
            throw new IllegalArgumentException("object message is not supported");
        }

        this.commandQueue.postMessage(what, arg1, arg2, this);
    }

    protected void ensureCommandQueueThread() {
        ThreadCompat.threadGuard(this.commandQueue.getHandler());
    }

    // When set, the message is posted from unrealize() instead of close().
    private boolean fixCloseOrder() {
        return 0 != (this.policyBitSet & (1 << 30));
    }
}
