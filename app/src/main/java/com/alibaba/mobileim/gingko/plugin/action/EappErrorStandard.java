/*
 * Error value object holding a numeric code and a message, plus standard code and message pairs: 1
 * for information not found, 2 for an invalid or missing parameter, 3 for no permission and 99 for
 * an unknown error.
 */
package com.alibaba.mobileim.gingko.plugin.action;

import com.alibaba.util.IKeepClassForProguard;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class EappErrorStandard implements IKeepClassForProguard {



    private int code;

    private String msg;

    static {
        ReportUtil.addClassCallTime(-1592022364);
        ReportUtil.addClassCallTime(-1721253237);
    }

    /**
     * constructor.
     */
    public EappErrorStandard(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * 获取错误码
     *
     * @return 错误码
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * 获取错误信息
     *
     * @return 错误信息
     */
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * 参数错误
     */
    public static final int CODE_PARAM_ERROR = 2;
    public static final String MSG_PARAM_ERROR = "参数非法或缺失";

    /**
     * 权限错误
     */
    public static final int CODE_NO_PERM = 3;
    public static final String MSG_NO_PERM = "查询无权限";

    /**
     * 不存在
     */
    public static final int CODE_NO_INFO = 1;
    public static final String MSG_NO_INFO = "查询信息不存在";

    /**
     * 未知错误
     */
    public static final int CODE_UNKNOWN_ERROR = 99;
    public static final String MSG_UNKNOWN_ERROR = "未知错误";


    /**
     * Message with no matching code constant; it says information of other companies cannot be
     * obtained.
     */
    public static final String MSG_ORG_NO_PERM = "不能获取其它公司信息";

}
