// Stand-in for the IM SDK enum HttpMethod (com.alibaba.tcms.request.HttpMethod): the method of a push-channel HTTP request.
package com.alibaba.tcms.request;

public enum HttpMethod {
    GET, POST;
}
