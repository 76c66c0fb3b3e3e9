/*
 * Pairs an integer error code with a message, and defines two families of codes: packet-check
 * results (0 to 7, with names and matching strings) and request errors (1 to 5, 8 and 99). The
 * families reuse the same numbers, so 1 means both a bad packet header and "no info", and a bare
 * code only makes sense together with the family that produced it.
 */
package com.alibaba.tcms;

import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.xpush.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class TCMSErrorInfo {

    static {
        ReportUtil.addClassCallTime(-1160728408);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {

        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    private int code;
    private String msg;

    //成功
    public static final int CODE_PACK_RIGHT = 0;
    //包头错误
    public static final int CODE_PACK_STARTER_ERROR = 1;
    //包版本错误
    public static final int CODE_PACK_VERSION_ERROR = 2;
    //包长度错误
    public static final int CODE_PACK_LENGTH_ERROR = 3;

    //包数据错误(包校验错误)
    public static final int CODE_PACK_CHECKCODE_ERROR = 4;

    //数据类型错误
    public static final int CODE_PACK_TYPEMATCH_ERROR = 5;

    //数据无效
    public static final int CODE_PACK_INVALID = 6;

    //系统异常
    public static final int CODE_PACK_SYSTEM_ERROR = 7;

    //错误信息
    //成功
    public static final String PACK_RIGHT = "PACK_RIGHT";
    //包头错误
    public static final String PACK_STARTER_ERROR = "PACK_STARTER_ERROR";
    //包版本错误
    public static final String PACK_VERSION_ERROR = "PACK_VERSION_ERROR";
    //包长度错误
    public static final String PACK_LENGTH_ERROR = "PACK_LENGTH_ERROR";

    //包数据错误(包校验错误)
    public static final String PACK_CHECKCODE_ERROR = "PACK_CHECKCODE_ERROR";

    //数据类型错误
    public static final String PACK_TYPEMATCH_ERROR = "PACK_TYPEMATCH_ERROR";

    //数据无效
    public static final String PACK_INVALID = "PACK_INVALID";
    //系统异常
    public static final String PACK_SYSTEM_ERROR = "PACK_SYSTEM_ERROR";


    //未知异常
    public static final int CODE_UNKNOWN_ERROR = 99;
    //未接受异常
    public static final int CODE_NO_INFO = 1;
    //参数错误
    public static final int CODE_PARAM_ERROR = 2;
    //权限错误
    public static final int CODE_NO_PERM = 3;
    //TCMS返回数据错误
    public static final int CODE_TYPE_ERROR = 4;

    /**
     * Value 5 is also `CODE_PACK_TYPEMATCH_ERROR`, and 2, 3 and 4 overlap the packet codes in the
     * same way.
     */
    public static final int CODE_NO_NETWORK = 5;

    public static final int CODE_LOGIN_ERROR = 8;

    /**
     * These four messages are read from localized resources while the class initializes, so
     * `SysUtil.getApplication()` must already return the application the first time this class is
     * touched.
     */
    public static final String MSG_PARAM_ERROR = SysUtil.getApplication().getString(R.string.tcms_msg_param_error);
    public static final String MSG_TYPE_ERROR = SysUtil.getApplication().getString(R.string.tcms_msg_type_error);
    public static final String MSG_NO_NETWORK_ERROR = SysUtil.getApplication().getString(R.string.tcms_msg_no_network_error);
    public static final String MSG_NO_LOGIN_ERROR = SysUtil.getApplication().getString(R.string.tcms_msg_no_login_error);
    private static Map<Integer, String> packErrorInfos = new HashMap<Integer, String>();

    /**
     * Stores both values exactly as given, with no check that the code belongs to either family;
     * the setters can change them later.
     */
    public TCMSErrorInfo(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
