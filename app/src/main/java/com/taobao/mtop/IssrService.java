/*
 * Sends an SSR request asynchronously, with results reported to a callback through a Handler, and
 * cancels a request.
 */
package com.taobao.mtop;

import android.os.Handler;

public interface IssrService {
    boolean asyncSend(SsrRequest request, IssrRequestCallback callback, Handler handler);

    boolean cancel(SsrRequest request);
}
