// Stand-in for the DAI on-device computing SDK enum HttpMethod: the HTTP method of a data channel request.
package com.tmall.android.dai.internal.datachannel;

public enum HttpMethod {
    GET, POST, HEAD, PATCH
}
