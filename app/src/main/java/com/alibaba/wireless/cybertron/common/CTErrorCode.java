/*
 * Enumerates layout-protocol and list-data failures, each pairing a code string from 2001 to 2007
 * with an English message; getErrorMsg joins that message with a suffix held in appendMsg, and
 * args is a free slot that callers set and read.
 */
package com.alibaba.wireless.cybertron.common;

public enum CTErrorCode {
    CT_ERR_COMPONENT_SIZE("2001", "component list is empty"),
    CT_PROTOCOL_NO_NET("2002", "getLayoutProtocol no net"),
    CT_PROTOCOL_NO_DATA("2003", "getLayoutProtocol no data"),
    // 成功但数据为空
    CT_PROTOCOL_EMPTY("2004", "getLayoutProtocol success but empty"),
    CT_LIST_DATA_FAIL("2005", "get list component data fail"),
    // list字段为空
    CT_LIST_DATA_FIELD_EMPTY("2006", "list field empty"),
    // 布局协议API请求失败
    CT_PROTOCOL_API_ERROR("2007", "cyberton protocol requestFail");

    CTErrorCode(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    private String errorCode;
    private String errorMsg;
    private String args;

    /**
     * Starts empty, so getErrorMsg returns the plain message until appendErrMsg is called.
     */
    private String appendMsg = "";

    public String getErrorMsg() {
        return new StringBuilder(this.errorMsg).append(appendMsg).toString();
    }

    /**
     * Replaces any earlier suffix rather than adding to it: appendErrMsg(": a") then
     * appendErrMsg(": b") makes CT_LIST_DATA_FAIL read "get list component data fail: b". Enum
     * constants are single shared instances, so the suffix and args stay visible to every later
     * user of that constant, and a null suffix makes the message end in "null".
     */
    public void appendErrMsg(String appendMsg) {
        this.appendMsg = appendMsg;
    }

    public String getArgs() {
        return args;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setArgs(String args) {
        this.args = args;
    }
}
