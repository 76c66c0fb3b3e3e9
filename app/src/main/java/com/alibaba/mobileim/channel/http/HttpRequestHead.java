// Stand-in for the IM SDK class HttpRequestHead (com.alibaba.mobileim.channel.http.HttpRequestHead): a HEAD request that checks whether a URL answers. The tree holds it under the base library (com.alibaba.wxlib.util.http.HttpRequestHead), which this one extends.
package com.alibaba.mobileim.channel.http;

public class HttpRequestHead extends com.alibaba.wxlib.util.http.HttpRequestHead {
    public HttpRequestHead(String url) {
        super(url);
    }
}
