package com.alipay.antgraphic.isolate.media;

// Stand-in for the payment SDK class com.alipay.antgraphic.isolate.media.BaseMediaSourcePlugin (not served): the members that the app calls.

public class BaseMediaSourcePlugin {
    public java.lang.Object getType() { return null; }
}
