/*
 * Checked error thrown while building request parameters, with an optional message; it extends
 * Throwable directly rather than Exception.
 */
package com.taobao.android.upp.syncconfig.config;

import com.alibaba.wireless.belrevia.Dog;

public class RequestParamsException extends Throwable {
    private static final long serialVersionUID = 1;

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    public RequestParamsException() {
    }

    public RequestParamsException(String errMsg) {
        super(errMsg);
    }
}
