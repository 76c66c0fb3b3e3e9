// Stand-in for the IM SDK class WireRequest (com.alibaba.wukong.adapter.WireRequest): an HTTP request carried over the IM long connection (method, url, headers, body, whether a reply is wanted).
package com.alibaba.wukong.adapter;

public class WireRequest {
    public String method;
    public String url;
    public java.util.Map<String, String> headers;
    public boolean requireReply;
    public byte[] body;
}
