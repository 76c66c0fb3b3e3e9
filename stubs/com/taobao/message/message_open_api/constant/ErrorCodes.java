// Stand-in for the message SDK class com.taobao.message.message_open_api.constant.ErrorCodes (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.message_open_api.constant;

public class ErrorCodes {
    public static final String ERR_CODE_CALL_NULL = "ERR_CODE_CALL_NULL";
    public static final String ERR_CODE_EVENT_KEY_NULL = "ERR_CODE_EVENT_KEY_NULL";
    public static final String ERR_CODE_INVALID_PARAM = "ERR_CODE_INVALID_PARAM";
    public static final String ERR_CODE_OPENCONTEXT_NULL = "ERR_CODE_OPENCONTEXT_NULL";
    public static final String ERR_CODE_RESULT_NULL = "ERR_CODE_RESULT_NULL";
}
