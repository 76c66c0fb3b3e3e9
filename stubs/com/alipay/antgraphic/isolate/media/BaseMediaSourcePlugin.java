package com.alipay.antgraphic.isolate.media;

// Stand-in for the payment SDK class com.alipay.antgraphic.isolate.media.BaseMediaSourcePlugin (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class BaseMediaSourcePlugin {
    public java.lang.Object getType() { return null; }
}
