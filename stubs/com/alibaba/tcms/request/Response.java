// Stand-in for the IM SDK class Response (com.alibaba.tcms.request.Response): the answer to a push-channel HTTP request: whether it succeeded, the body, and the error code (the HTTP status, or -1 when the server could not be reached).
package com.alibaba.tcms.request;

public class Response {
    private final byte[] content;
    private final int errorCode;
    private final boolean success;

    public Response(boolean success, int errorCode, byte[] content) {
        this.success = success;
        this.errorCode = errorCode;
        this.content = content;
    }

    public byte[] getContent() {
        return content;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isSuccess() {
        return success;
    }
}
