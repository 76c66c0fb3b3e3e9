package com.alipay.android.app.safepaybase.alikeyboard;

// Stand-in for the payment SDK interface com.alipay.android.app.safepaybase.alikeyboard.StatisticInterface (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public interface StatisticInterface {
    void onStatistic(java.lang.String p0);
}
