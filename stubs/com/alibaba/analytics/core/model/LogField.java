// Stand-in for the UT analytics core enum LogField: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.analytics.core.model;

public enum LogField {
    ARG1, ARG3, EVENTID, PAGE;
}
