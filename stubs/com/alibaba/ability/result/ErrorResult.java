// Stand-in for the ability hub SDK (com.alibaba.ability) class com.alibaba.ability.result.ErrorResult: a failed ability call's code and message. It carries what it is given.
package com.alibaba.ability.result;

import java.util.HashMap;
import java.util.Map;

public class ErrorResult extends ExecuteResult {
    private final String code;
    private final String msg;

    public ErrorResult(String code) { this(code, null, null); }

    public ErrorResult(String code, String msg) { this(code, msg, null); }

    public ErrorResult(int code, String msg) { this(String.valueOf(code), msg, null); }

    public ErrorResult(String code, String msg, Map<String, Object> data) {
        super(withError(data, code, msg), ERROR, "error");
        this.code = code;
        this.msg = msg;
    }

    private static Map<String, Object> withError(Map<String, Object> data, String code, String msg) {
        Map<String, Object> m = data == null ? new HashMap<String, Object>() : new HashMap<String, Object>(data);
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    public String getCode() { return code; }
    public String getMsg() { return msg; }
}
