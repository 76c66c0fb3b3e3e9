// Stand-in for the IM SDK class WireResponse (com.alibaba.wukong.adapter.WireResponse): the answer to a WireRequest (status message, headers, body).
package com.alibaba.wukong.adapter;

public class WireResponse {
    public String message;
    public java.util.Map<String, HeaderValue> headers;
    public byte[] body;
}
