package com.alipay.birdnest.util;

// Stand-in for the payment SDK class com.alipay.birdnest.util.FBLabelSpanUtil (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class FBLabelSpanUtil {
    /** What a label's trailing "more" span reports its click to. */
    public interface ClickMoreListener {
    }
}
