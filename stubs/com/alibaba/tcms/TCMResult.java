// Stand-in for the IM SDK class TCMResult (com.alibaba.tcms.TCMResult): the result of a push-channel (TCMS) call: a code (0 is success), a message and the data.
package com.alibaba.tcms;

public class TCMResult<T> {
    private int code;
    private String message;
    private T data;

    public TCMResult() {
    }

    public TCMResult(int code, String message) {
        this.code = code;
        this.message = message;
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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    private String msg;

    public void setMsg(String p0) {
        this.msg = p0;
    }
}
