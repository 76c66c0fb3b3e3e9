package com.taobao.taopai.mediafw;

import com.taobao.taopai.exception.CalledFromWrongThreadException;

public abstract class MediaNodeHost {
    public static final int MESSAGE_SINK_PORT_LINK_EOS = 1;

    /**
     * Throws a {@link com.taobao.taopai.exception.CalledFromWrongThreadException} if current thread is not
     * associated with the same handler of the host.
     *
     * @throws CalledFromWrongThreadException
     */
    public abstract void threadGuard() throws CalledFromWrongThreadException;

    /**
     * Posts a message asynchronously.
     */
    public abstract void postMessage(int what, int arg1);

    /**
     * Runs the callback asynchronously, like postMessage.
     */
    public abstract void postCallback(Runnable callback);

    public abstract void onStateChanged(MediaNode.State state);

    /**
     * The node id tells the receiver which node raised the error.
     */
    public abstract void sendError(Throwable exception, int nodeId);

    public abstract void sendProgress(float progress);

    /**
     * The port argument is a source port index; it reports that the port has delivered its end of
     * stream.
     */
    public abstract void notifySourcePortEndOfStream(int port);

    public abstract void onSourcePortConfigured(int port);

    public abstract void onSinkPortConfigured(int port);

    /**
     * Kept only for logging; getLongName is the replacement.
     */
    @Deprecated
    public abstract int getID();

    @Deprecated
    public abstract String getName();

    public abstract String getLongName();
}
