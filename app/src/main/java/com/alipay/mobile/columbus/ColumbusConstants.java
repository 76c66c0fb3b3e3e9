/*
 * Fixed SDK version and platform strings that LogUtil copies into behavior reports.
 */
package com.alipay.mobile.columbus;

public class ColumbusConstants {
    /**
     * 列车SDK版本
     */
    public static final String SDK_VERSION = "1.0.1";

    /**
     * 平台:安卓
     */
    public static final String SDK_PLATFORM = "android";
}
