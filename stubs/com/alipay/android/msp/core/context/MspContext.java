package com.alipay.android.msp.core.context;

// Stand-in for the payment SDK class com.alipay.android.msp.core.context.MspContext (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class MspContext {
    public com.alipay.android.msp.ui.presenters.MspBasePresenter getMspBasePresenter() { return null; }
    public com.alipay.android.msp.framework.statisticsv2.StatisticInfo getStatisticInfo() { return null; }
    public void setCallbackUrlForOpenWeb(java.lang.String p0) { }
    public boolean isDegradeForOpenWeb() { return false; }
    public com.alipay.android.msp.core.clients.MspWindowClient getMspUIClient() { return null; }
    public void exit(int p0) { }
    public int getBizId() { return 0; }
    public com.alipay.android.msp.core.context.MspNetHandler getMspNetHandler() { return null; }
    public android.content.Context getContext() { return null; }
    public boolean isObscuredTouch() { return false; }
    public void exit(java.lang.Object p0) { }
    public com.alipay.android.msp.core.context.MspContext getMspContextByBizId(int p0) { return null; }
    public com.alipay.android.msp.core.context.MspTradeContext getTradeContextByBizId(int p0) { return null; }
    public com.alipay.android.msp.core.context.MspContext getMspContextByBizId(java.lang.Object p0) { return null; }
}
