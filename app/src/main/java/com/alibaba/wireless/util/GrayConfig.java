package com.alibaba.wireless.util;

/**
 * The gray-release switch, set by scanning a gray code: while grayEnabled, the common request
 * parameters carry grayIndividuation and grayTime.
 */
public final class GrayConfig {

    public static volatile boolean grayEnabled;
    public static volatile String grayIndividuation;
    public static volatile String grayTime;

    private GrayConfig() {
    }

    /** 设备信息里的附加值：灰度打开时为灰度标识，否则为 null。 */
    public static String getExtraValue() {
        return grayEnabled ? grayIndividuation : null;
    }
}
