// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.kit.api.network.AsyncRequestClient: one gateway request
// made from its params, answered to its listener with the result that the subclass parses from the response body. No gateway is reachable
// from this build, so executeAysnc answers a network failure on a background thread (nothing leaves the machine).
// It is a SyncRequestClient too (callers holding one test for the async kind).
package com.alibaba.triver.kit.api.network;

public class AsyncRequestClient<P, S, F> extends SyncRequestClient<P, S, F> {
    /** The failure code of a request that could not be sent. */
    public static final String ERROR_NETWORK = "NETWORK_ERROR";

    protected final P mRequestParams;
    protected final CommonListener<S, F> mListener;

    public AsyncRequestClient() {
        this(null, null);
    }

    public AsyncRequestClient(P requestParams, CommonListener<S, F> listener) {
        this.mRequestParams = requestParams;
        this.mListener = listener;
    }

    /** The success result parsed from a response body. */
    protected S configSuccessResponse(byte[] responseBytes) { return null; }

    /** The failure data parsed from a response body. */
    protected F configFailureResponse(byte[] responseBytes) { return null; }

    /** Sends the request off the calling thread; the listener hears the answer. */
    public void executeAysnc() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onFailure(ERROR_NETWORK, "no gateway is reachable", configFailureResponse(null));
                }
            }
        }, "AsyncRequestClient").start();
    }
}
