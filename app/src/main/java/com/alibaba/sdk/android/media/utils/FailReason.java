/*
 * Holds why an upload or download failed: an optional exception, a numeric code that defaults to
 * -1, and a message. toString shows only the message while the code is -1.
 */
package com.alibaba.sdk.android.media.utils;

/** upload/download fail reason */
public class FailReason {

    /** Exception, it cause fail*/
    protected Exception exception;
    /** the error code and message */
    protected int code = -1;
    protected String message;

    public FailReason() {

    }

    /** @param code this error code */
    public FailReason(int code, String message) {
        this.message = message;
        this.code = code;
    }

    /**
     * Leaves the code at -1, so toString shows only this message.
     */
    public FailReason(String errorMessage) {
        this.message = errorMessage;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception mException) {
        this.exception = mException;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Example: code 404 with message x gives "code:404  message:x", with two spaces before
        // message.
        return code == -1 ? message: "code:" + code + "  message:" + message;
    }

}
