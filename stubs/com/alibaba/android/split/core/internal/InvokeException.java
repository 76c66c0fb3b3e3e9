// Stand-in for the outside class InvokeException (com.alibaba.android.split.core.internal, not served): the split-install (dynamic feature) SDK's error of a failed reflective call.
package com.alibaba.android.split.core.internal;

public class InvokeException extends RuntimeException {
    public InvokeException() {
    }

    public InvokeException(String message, Throwable cause) {
        super(message, cause);
    }
}
