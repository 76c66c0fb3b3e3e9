/*
 * IOException that also carries a numeric error code, exposed as a public final field.
 */
package com.taobao.taopai.io;

import java.io.IOException;

public class ErrorCodeException extends IOException {
    public final int errorCode;

    public ErrorCodeException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }
}
