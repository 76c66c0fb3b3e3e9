/*
 * Holds the SDK version string that heartbeat uploads send as sdkVersion.
 */
package com.alibaba.security.client.smart.core;

public class VersionKey {
    /**
     * sdk版本号
     */
    public static final String sdkVersion = "2.8.2";

    static {
        com.alibaba.wireless.belrevia.Dog.watch(425, "com.alibaba.security.lrc:LibAllInOne");
    }
}
