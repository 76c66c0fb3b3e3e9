/*
 * Handle for a running streamed request, used to cancel it or read its id.
 */
package com.alibaba.wireless.net.stream;

public interface NetStreamRequestHandle {
    void cancelRequest();

    String getRequestId();
}
