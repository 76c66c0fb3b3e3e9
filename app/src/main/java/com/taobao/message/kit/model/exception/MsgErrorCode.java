/*
 * Defines a fixed set of message-kit error codes, each pairing a string code and a short message
 * with an error type and the group that reports it. Callers read the parts through the getters, or
 * get all of them in one line from toString. Type and group are separate nested enums, so the two
 * labels vary independently: for example MSG_ERR_COUNT_MONITOR is a BIZ_ERROR in group BIZ, while
 * MSG_ERROR_MESSAGE_DB is a DB_ERROR in group RIPPLE_SDK.
 */
package com.taobao.message.kit.model.exception;

public enum MsgErrorCode {

    /**
     * The success result is a constant of this enum too, with code "0", type BIZ_ERROR and group
     * RIPPLE_SDK, so success is recognised by the constant or its code, not by its type.
     */
    MSG_SUCCESS("0", "successful", ErrorType.BIZ_ERROR,ErrorGroup.RIPPLE_SDK),
    MSG_ERR_TEST("errorCode001", "errorMsg001", ErrorType.BIZ_ERROR,ErrorGroup.MP_ADAPTER),
    MSG_ERR_REBASE_CONVERSION("100001", "conversation rebaseError", ErrorType.MP_ERROR,ErrorGroup.MP_ADAPTER),
    MSG_ERR_REBASE_FAILED_CONVERSION("100002", "conversation MSG_ERR_REBASE_FAILED_CONVERSION", ErrorType.MP_ERROR,ErrorGroup.MP_ADAPTER),
    MSG_ERR_REBASE_RELATION("100003", "relation_rebaseError", ErrorType.MP_ERROR,ErrorGroup.MP_ADAPTER),
    MSG_ERR_WW_LOGIN("100004", "ww_loginError", ErrorType.MP_ERROR,ErrorGroup.MP_ADAPTER),
    MSG_ERR_DP_LOAD("100005","msgDpLoadError", ErrorType.MP_ERROR,ErrorGroup.MP_ADAPTER),
    MSG_ERR_MSG_VO_CONVERT("100006","msgVoConvertError",ErrorType.MP_ERROR,ErrorGroup.MP_ADAPTER),
    MSG_ERROR_MESSAGE_DB("100007", "messageDBError", ErrorType.DB_ERROR,ErrorGroup.RIPPLE_SDK),
    MSG_ERROR_CONVERSATION_DB("100008", "conversationDBError", ErrorType.DB_ERROR,ErrorGroup.RIPPLE_SDK),
    MSG_ERR_WW_MSG("100009", "ww_MsgError", ErrorType.MP_ERROR,ErrorGroup.MP_ADAPTER),
    MSG_ERR_WW_MSG_SEND("100010", "WWMsgSendError", ErrorType.MP_ERROR,ErrorGroup.MP_ADAPTER),
    MSG_ERR_COUNT_MONITOR("100011","countOverMaxError",ErrorType.BIZ_ERROR,ErrorGroup.BIZ),
    MSG_ERR_INTENT_PARSE("100012","intentParse",ErrorType.MP_ERROR,ErrorGroup.BIZ),
    MSG_ERR_TREE_INIT("100013","msgTreeInit",ErrorType.MP_ERROR,ErrorGroup.MP_CORE),

    //key value db
    MSG_ERROR_KV_STORE_INIT("100014","KVStoreInit",ErrorType.MP_ERROR,ErrorGroup.MP_CORE),
    MSG_ERROR_KV_MMAP_DEMOTE("100014","KVStoreMMapDemote",ErrorType.MP_ERROR,ErrorGroup.MP_CORE),

    MSG_ERROR_REBASE_DIFF_BIZTYPE_FIX("100015", "MSG_ERROR_REBASE_DIFF_BIZTYPE_FIX", ErrorType.MP_ERROR,ErrorGroup.MP_CORE),

    MSG_ERROR_FEED_BACK_ERR("100016", "MSG_ERROR_FEED_BACK_ERR", ErrorType.MP_ERROR, ErrorGroup.MP_CORE),

    MSG_ERROR_MDC("100017", "MSG_ERROR_MDC", ErrorType.MP_ERROR, ErrorGroup.MP_CORE),

    //monitor terminate
    MSG_ERR_MONITOR_TERMINATOR("100018","MONITOR_TERMINATOR",ErrorType.MP_ERROR,ErrorGroup.MP_CORE),
    MSG_ERROR_FEED_CCODE_CHECK("100019","CCODE_USER_ERROR",ErrorType.BIZ_ERROR,ErrorGroup.BIZ),
    MSG_ERROR_DATA_SDK("100020","DATA_SDK_ERROR",ErrorType.BIZ_ERROR,ErrorGroup.BIZ),

    //feed muiltpe type degrade
    MSG_ERROR_MSG_RENDER_DEGRADE("100021","MSG_ERROR_MSG_RENDER_DEGRADE_TO_TEXT_VIEW",ErrorType.BIZ_ERROR,ErrorGroup.BIZ);


    /**
     * Most codes are six-digit decimal strings from "100001" upward, but MSG_SUCCESS uses "0" and
     * MSG_ERR_TEST a non-numeric string, so the code is handled as text.
     */
    private String errorCode;
    private String errorMsg;
    /**
     * It starts as an empty string, not null, so getAppendMsg returns "" when nothing extra is
     * set.
     */
    private String appendMsg = "";//这里只为特殊情况下需要追加描述定制
    /**
     * The constructor does not set it, so it stays null unless assigned, and toString then prints
     * args='null'.
     */
    private String args;//用于Error传参
    private ErrorType mErrorType;
    private ErrorGroup mErrorGroup;


    /**
     * Only four values are passed in; appendMsg and args keep their field initial values.
     */
    MsgErrorCode(String errorCode, String errorMsg, ErrorType errorType,ErrorGroup errorGroup) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.mErrorType=errorType;
        this.mErrorGroup=errorGroup;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getAppendMsg() {
        return appendMsg;
    }

    public String getArgs() {
        return args;
    }

    public ErrorType getmErrorType() {
        return mErrorType;
    }

    public ErrorGroup getmErrorGroup() {
        return mErrorGroup;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, quoting the strings and printing the enums by
        // name, e.g. MSG_SUCCESS gives MsgErrorCode{errorCode='0', errorMsg='successful',
        // appendMsg='', args='null', mErrorType=BIZ_ERROR, mErrorGroup=RIPPLE_SDK}; the constant's
        // own name does not appear.
        return "MsgErrorCode{" +
                "errorCode='" + errorCode + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", appendMsg='" + appendMsg + '\'' +
                ", args='" + args + '\'' +
                ", mErrorType=" + mErrorType +
                ", mErrorGroup=" + mErrorGroup +
                '}';
    }

    /**
     * Says what kind of failure occurred, while ErrorGroup says which layer reports it.
     */
    public enum ErrorType{
        JS_ERROR,
        BIZ_ERROR,
        MP_ERROR,
        DEGRAD_ERROR,
        DB_ERROR
    }

    public enum ErrorGroup{
        BIZ,//业务界面报错类型
        MP_ADAPTER,//MP业务报错类型
        MP_CORE,//sdk报错类型
        NET,//网络错误类型
        RIPPLE_SDK//消息SDK报错类型
    }

}
