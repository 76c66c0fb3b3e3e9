// Stand-in for the outside class Error (com.taobao.android.almelor.solution, not served): the Almelor (UPP) solution SDK's failure report, handed to a solution's onError: its code and message.
package com.taobao.android.almelor.solution;

public class Error {
    private final String code;
    private final String msg;

    public Error(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
