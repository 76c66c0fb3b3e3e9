// Stand-in for the LWP (long-link IM protocol) SDK class ReceiverMessageHandler: a handler of messages pushed over the link; each is acknowledged through its AckCallback.
package com.selrovel.idl.client.push;

public abstract class ReceiverMessageHandler<T> {
    /** Acknowledges one pushed message to the link. */
    public interface AckCallback {
        void success();
        void failed(String reason);
    }
}
