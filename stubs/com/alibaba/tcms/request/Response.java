// Stand-in for the IM SDK class Response (com.alibaba.tcms.request.Response): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.tcms.request;

@SuppressWarnings("unchecked")
public class Response {
    private byte[] content;
    private Object errorCode;
    private boolean success;

    public byte[] getContent() {
        return content;
    }

    public <T> T getErrorCode() {
        return (T) errorCode;
    }

    public boolean isSuccess() {
        return success;
    }
}
