// Stand-in for the LWP (long-link IM protocol) SDK class RequestContext: the request of a remote call being made, as the filters see it.
package com.selrovel.idl.client;

import com.selrovel.protocol.core.Request;

public class RequestContext {
    private final Request.Builder requestBuilder;

    public RequestContext(Request.Builder requestBuilder) {
        this.requestBuilder = requestBuilder;
    }

    public Request.Builder getRequestBuilder() {
        return requestBuilder;
    }
}
