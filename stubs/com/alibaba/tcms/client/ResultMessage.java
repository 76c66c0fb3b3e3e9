// Stand-in for the IM SDK class ResultMessage (com.alibaba.tcms.client.ResultMessage): the answer to a push-service command: its code and result text.
package com.alibaba.tcms.client;

public class ResultMessage {
    private final int code;
    private final String result;

    public ResultMessage(int code, String result) {
        this.code = code;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }
}
