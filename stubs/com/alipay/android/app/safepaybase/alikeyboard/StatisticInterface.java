package com.alipay.android.app.safepaybase.alikeyboard;

// Stand-in for the payment SDK interface com.alipay.android.app.safepaybase.alikeyboard.StatisticInterface (not served): the members that the app calls.

public interface StatisticInterface {
    void onStatistic(java.lang.String p0);
}
