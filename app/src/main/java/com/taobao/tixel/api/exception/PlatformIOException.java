/*
 * An IOException that also carries a numeric platform error code, fixed at construction.
 */
package com.taobao.tixel.api.exception;

import androidx.annotation.NonNull;

import java.io.IOException;

public class PlatformIOException extends IOException {
    public final int code;

    public PlatformIOException(@NonNull String message, int errorCode) {
        super(message);
        this.code = errorCode;
    }
}
