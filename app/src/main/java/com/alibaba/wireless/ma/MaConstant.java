/*
 * Holds the log tag prefix and the intent extra keys MaUtil uses for scan results.
 */
package com.alibaba.wireless.ma;

public class MaConstant {
    public static final String LOG_TAG = "ALIBABA_SCAN";

    /**码值*/
    public static final String QRCODE_VALUE = "codeValue";

    /**true, 表示外部进入*/
    public static final String QRCODE_OUTSIDE = "fromOutside";
}
