// Stand-in for the UT analytics core class LogField: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.analytics.core.model;

public class LogField {
    public static final Object EVENTID = null;
    public static final Object ARG3 = null;
    public static final Object PAGE = null;
    public static final Object ARG1 = null;
}
