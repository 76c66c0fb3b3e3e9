/*
 * Unchecked exception that wraps a cause together with an integer security code and appends that
 * code to its message.
 */
package com.ali.user.mobile.exception;

import com.pnf.dex2jar0;

public class SecRuntimeException extends RuntimeException {

    private static final long serialVersionUID = -2429061914258524220L;

    private int secCode;

    public SecRuntimeException(int code, Throwable cause) {
        super(cause);
        this.secCode = code;
    }

    public int getErrorCode() {
        return this.secCode;
    }

    @Override
    public String getMessage() {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // The message comes from the cause, so a null cause with code 5 gives "null secCode = 5".
        return super.getMessage() + " secCode = " + secCode;
    }
}
