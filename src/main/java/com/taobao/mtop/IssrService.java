package com.taobao.mtop;

import android.os.Handler;

import issr.CallbackRequest;

/**
 * Sends requests asynchronously; callbacks arrive through the given Handler.
 */
public interface IssrService {
    boolean asyncSend(CallbackRequest request, IssrRequestCallback callback, Handler handler);

    boolean cancel(CallbackRequest request);
}
