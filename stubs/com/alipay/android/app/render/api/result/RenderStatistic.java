package com.alipay.android.app.render.api.result;

// Stand-in for the payment SDK class com.alipay.android.app.render.api.result.RenderStatistic (not served): the members that the app calls.

public class RenderStatistic {
    public void setForceUpdate(boolean p0) { }
}
