// Stand-in for the AppMonitor statistics SDK enum LogField: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.mtl.log.model;

public enum LogField {
    APPVERSION, OS, UTDID;
}
