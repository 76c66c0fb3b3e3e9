/*
 * Pairs each error constant with a numeric code returned by value() and a message returned by
 * toString().
 */
package com.alibaba.triver.embed.camera.egl;

public enum GlError {
    OK(0, "ok"),
    ConfigErr(101, "config not support");


    int mCode;
    String mMsg;


    GlError(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    public int value() {
        return mCode;
    }

    @Override
    public String toString() {
        return mMsg;
    }

}
