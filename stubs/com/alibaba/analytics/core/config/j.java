// Stand-in for the UT analytics core class j: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.analytics.core.config;

public class j {
    public Object d;
    public Object b;
    public Object e;
}
