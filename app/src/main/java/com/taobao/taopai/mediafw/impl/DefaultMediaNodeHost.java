/*
 * Binds one MediaNode to the pipeline's node holder, forwarding lifecycle steps, commands and node
 * messages straight to the node. Close failures and exceptions from end-of-stream host messages
 * are logged, not propagated. Both end-of-stream paths send host message 1, with the sink port
 * index or -1.
 */
package com.taobao.taopai.mediafw.impl;

import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.tixel.logging.Log;

import java.io.IOException;

class DefaultMediaNodeHost<N extends MediaNode> extends DefaultNodeHolder<N>
{
    private static final String TAG = "DefaultMediaNodeHost";

    public DefaultMediaNodeHost(DefaultMediaPipeline pipeline, int id, String name)
    {
        super(pipeline, id, name);
    }

    @Override
    protected int doRealize() throws Throwable
    {
        // The node's status code is returned unchanged.
        return this.get().realize();
    }

    @Override
    protected int doStart() throws Throwable
    {
        return this.get().start();
    }

    @Override
    protected int doStop() throws Throwable
    {
        return this.get().stop();
    }

    @Override
    protected int doUnrealize() throws Throwable
    {
        return this.get().unrealize();
    }

    @Override
    void release()
    {
        try {
            // Only IOException is caught; runtime exceptions from close still propagate.
            this.get().close();
        } catch (IOException ex) {
            Log.fe(TAG, ex, "Node(%d, %s) close", this.id, this.name);
        }
    }

    @Override
    int sendCommand(int command, int arg1, int arg2)
    {
        return this.get().sendCommand(command, arg1, arg2);
    }

    @Override
    void onSinkPortLinkEndOfStream(int port)
    {
        // host message 1: sink port link end of stream
        try {
            // Any Exception from the node is logged so the caller's notification loop is not
            // broken.
            this.get().onHostMessage(1, port);
        } catch (Exception ex) {
            Log.fe(TAG, ex, "Node(%d, %s) onSinkPortLinkEndOfStream", this.id, this.name);
        }
    }

    @Override
    void sendEndOfStream()
    {
        try {
            // Uses -1 in place of a port index.
            this.get().onHostMessage(1, -1);
        } catch (Exception ex) {
            Log.fe(TAG, ex, "Node(%d, %s) sendEndOfStream", this.id, this.name);
        }
    }

    @Override
    void onNodeMessage(int message, int arg)
    {
        // Not wrapped, so exceptions from the node reach the caller.
        this.get().onNodeMessage(message, arg);
    }
}
