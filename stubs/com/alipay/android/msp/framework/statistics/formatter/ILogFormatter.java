package com.alipay.android.msp.framework.statistics.formatter;

// Stand-in for the payment SDK interface com.alipay.android.msp.framework.statistics.formatter.ILogFormatter (not served): the members that the app calls.

public interface ILogFormatter {
}
