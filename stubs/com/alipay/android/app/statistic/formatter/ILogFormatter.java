package com.alipay.android.app.statistic.formatter;

// Stand-in for the payment SDK interface com.alipay.android.app.statistic.formatter.ILogFormatter (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public interface ILogFormatter {
    /** The field or container as text of a log record. */
    String format();
}
