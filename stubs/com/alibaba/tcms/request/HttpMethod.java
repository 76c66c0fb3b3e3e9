// Stand-in for the IM SDK enum HttpMethod (com.alibaba.tcms.request.HttpMethod): only the members that the app calls.
package com.alibaba.tcms.request;

public enum HttpMethod {
    ;
}
