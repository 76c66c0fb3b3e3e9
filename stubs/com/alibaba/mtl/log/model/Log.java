// Stand-in for the AppMonitor statistics SDK class Log: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.mtl.log.model;

public class Log {
    public String eventId;
    public Object index;
}
