/*
 * Defines string error codes for task failures: a general exception code and a walle_wrong code.
 */
package com.taobao.android.velsaro.task;

import com.alibaba.wireless.belrevia.Dog;

public class ErrorCode {
    public static final String EXCEPTION = "exception";
    public static final String WALLE_WRONG = "walle_wrong";

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }
}
