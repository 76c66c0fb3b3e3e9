package com.alipay.android.msp.ui.views;

// Stand-in for the payment SDK class com.alipay.android.msp.ui.views.MspWebActivity (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class MspWebActivity extends android.app.Activity implements com.alipay.android.msp.ui.contracts.MspWebContract.IView {
    public void addViewToMainLayout(Object p0) { }
    public void initUI(Object p0) { }
    public void setProgressVisibility(int p0) { }
    public void setTitleText(java.lang.String p0) { }
    public void removeViewFromMainLayout(Object p0) { }

    public static class WebStatsEvent {
        public com.alipay.android.msp.framework.statisticsv2.model.StEvent stEvent;
        public long startLoadUrlTime;
    }
}
