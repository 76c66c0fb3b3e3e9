package com.alipay.android.app.statistic.formatter;

// Stand-in for the payment SDK interface com.alipay.android.app.statistic.formatter.ILogFormatter (not served): the members that the app calls.

public interface ILogFormatter {
    int compareTo(java.lang.Object p0);
}
