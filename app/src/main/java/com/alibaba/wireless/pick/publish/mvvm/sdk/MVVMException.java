/*
 * Checked exception carrying a string error code, normally an Error constant's name, and an
 * optional message that getMessage prefers whenever it is non-empty.
 */
package com.alibaba.wireless.pick.publish.mvvm.sdk;

import android.text.TextUtils;

public class MVVMException extends Exception {
    private String code;
    private String message;

    public MVVMException(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public MVVMException(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        // For dataIllegal or netResultIsNull an empty message falls back to a fixed failure text.
        // Other codes fall back to the superclass message, which the constructors never set, so it
        // becomes the text "null".
        if (Error.dataIllegal.toString().equals(code) || Error.netResultIsNull.toString().equals(code)) {
            if (!TextUtils.isEmpty(message)) {
                return message;
            }

            return "加载失败";
        }

        if (!TextUtils.isEmpty(message)) {
            return message;
        }

        return "" + super.getMessage();
    }

    public enum Error {
        noNet,
        netResultIsNull,
        dataIllegal,
    }
}
