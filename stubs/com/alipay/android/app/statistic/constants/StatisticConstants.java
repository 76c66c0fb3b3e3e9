package com.alipay.android.app.statistic.constants;

// Stand-in for the payment SDK class com.alipay.android.app.statistic.constants.StatisticConstants (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class StatisticConstants {
    public static final java.lang.String FIELD_SEPARATOR = "FIELD_SEPARATOR";
    public static final java.lang.String FIELD_SEPARATOR_ARRAY = "FIELD_SEPARATOR_ARRAY";
    public static final java.lang.String CONTAINER_ARRAY_SEPARATOR = "CONTAINER_ARRAY_SEPARATOR";
    public static final java.lang.String CONTAINER_SEPARATOR = "CONTAINER_SEPARATOR";
    public static final java.lang.String CONTAINER_END = "CONTAINER_END";
    public static final java.lang.String CONTAINER_START = "CONTAINER_START";
    public static final java.lang.String RECORD_END = "RECORD_END";
    public static final java.lang.String RECORD_START = "RECORD_START";
}
