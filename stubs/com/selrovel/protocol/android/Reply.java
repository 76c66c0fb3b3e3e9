// Stand-in for the LWP (long-link IM protocol) SDK interface Reply: told the answer to a request.
package com.selrovel.protocol.android;

public interface Reply<T> {
    void on(T message);
}
