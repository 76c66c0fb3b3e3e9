// Stand-in for the AppMonitor statistics SDK class Config: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.mtl.log.config;

public class Config {
    // There is no log server here, so no transfer URL is set.
    public static String G_TRANSFER_URL;
    public static String mDebugKey;
}
