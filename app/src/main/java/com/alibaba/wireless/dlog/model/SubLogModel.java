/*
 * A log record variant that carries a code, a string map of arguments and a page name instead of a
 * message.
 */
package com.alibaba.wireless.dlog.model;

import java.util.Map;

public class SubLogModel extends LogModel {
    private String code;

    private Map<String, String> args;

    private String pageName;

    public SubLogModel(String level, String module, String logTrace, String tag, String code, Map<String, String> args, String pageName) {
        // msg is always passed as null here, so getMsg() on this type returns null.
        super(level, module, logTrace, tag, null);
        this.code = code;
        // The map reference is stored as passed, so later changes by the caller show through
        // getArgs().
        this.args = args;
        this.pageName = pageName;
    }


    public String getCode() {
        return code;
    }

    public Map<String, String> getArgs() {
        return args;
    }

    public String getPageName() {
        return pageName;
    }
}
