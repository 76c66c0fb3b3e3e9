/*
 * Carries a response's success flag, error code and message, and the body as raw bytes that this
 * class does not decode.
 */
package com.alibaba.triver.kit.api.model;

import com.alibaba.wireless.belrevia.Dog;

public class ResponseDO {

    public boolean success;

    public String errorCode;

    public String errorMsg;

    public byte[] data;

    static {
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }
}
