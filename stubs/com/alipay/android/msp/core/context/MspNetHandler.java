package com.alipay.android.msp.core.context;

// Stand-in for the payment SDK's network handler that com.alipay.android.msp.core.context.MspContext.getMspNetHandler() gives (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class MspNetHandler {
    private com.alibaba.fastjson.JSONObject lastSubmitAction;
    public void setLastSubmitAction(com.alibaba.fastjson.JSONObject p0) { lastSubmitAction = p0; }
    // Whether a synchronous pay result is being shown; none is here.
    public boolean isShowSyncPayResult() { return false; }
}
