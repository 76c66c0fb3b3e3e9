package com.alipay.android.msp.ui.views;

// Stand-in for the payment SDK interface com.alipay.android.msp.ui.views.MspWebActivity (not served): the members that the app calls.

public interface MspWebActivity {
    default void addViewToMainLayout(Object p0) { }
    default void initUI(Object p0) { }
    default void setProgressVisibility(int p0) { }
    default void setTitleText(java.lang.String p0) { }
    default void removeViewFromMainLayout(Object p0) { }

    public static class WebStatsEvent {
        public java.lang.Object stEvent;
        public java.lang.Object startLoadUrlTime;
    }
}
