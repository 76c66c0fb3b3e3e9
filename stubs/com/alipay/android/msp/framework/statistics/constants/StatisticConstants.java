package com.alipay.android.msp.framework.statistics.constants;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.statistics.constants.StatisticConstants (not served): the members that the app calls;
// The delimiters of a log record, each as a pair: the delimiter and the character that stands for it inside a value.

public class StatisticConstants {
    public static final java.lang.String[] RECORD_START = {"[", "\u3010"};
    public static final java.lang.String[] RECORD_END = {"]", "\u3011"};
    public static final java.lang.String[] CONTAINER_START = {"(", "\uff08"};
    public static final java.lang.String[] CONTAINER_END = {")", "\uff09"};
    public static final java.lang.String[] CONTAINER_SEPARATOR = {";", "\uff1b"};
    public static final java.lang.String[] CONTAINER_ARRAY_SEPARATOR = {"|", "\uff5c"};
    public static final java.lang.String[] FIELD_SEPARATOR = {",", "\uff0c"};
    public static final java.lang.String[] FIELD_SEPARATOR_ARRAY = {"^", "\uff3e"};
}
