/*
 * Integer codes for network connection kinds, numbered 0 to 3: none, WiFi, slow cellular and fast
 * cellular.
 */
package com.taobao.zcachecorewrapper.model;

import com.alibaba.wireless.belrevia.Dog;

public class NetworkStatus {
    /**
     * Zero is none, so an int field left at its default reads as no network.
     */
    public final static int NetworkStatusNone         = 0;
    public final static int NetworkStatusWiFi         = 1;
    public final static int NetworkStatusSlowCellular = 2;
    public final static int NetworkStatusFastCellular = 3;

    static {
        Dog.watch(323, "com.taobao.android:zcachecorewrapper");
    }
}
