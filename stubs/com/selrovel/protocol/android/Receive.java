// Stand-in for the LWP (long-link IM protocol) SDK interface Receive: handles a message pushed over the link and hands its answer to the callback.
package com.selrovel.protocol.android;

import com.selrovel.protocol.lang.Callback;

public interface Receive<P, R> {
    void apply(P parameter, Callback<R> callback);
}
