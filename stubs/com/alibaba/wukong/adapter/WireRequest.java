// Stand-in for the IM SDK class WireRequest (com.alibaba.wukong.adapter.WireRequest): only the members that the app calls.
package com.alibaba.wukong.adapter;

public class WireRequest {
    public int method;

    public int url;

    public int headers;

    public int requireReply;

    public int body;
}
