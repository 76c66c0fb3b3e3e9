/*
 * Holds named int result codes from the TCMS layer; the class is final and holds only these static
 * constants and a static initializer, so its values are reached through the class name.
 */
package com.alibaba.tcms.service;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class TcmsErrCode {
    /**
     * appkey签名不存在
     */
    public static final int APPKEY_SIGN_NOT_EXISTS                = 98;
    /**
     * 快速登录失败
     */
    public static final int QUICKLOGIN_FAIL                       = 99;

    public static final int LOGIN_NEED_INITSEQID                  = 109;
    /**
     * 设备ID为空
     */
    public static final int DEVICE_ID_EMPTY                       = 201;
    public static final int DEVICE_ID_SERVICE_DB_NOT_EXIST        = 203;
    public static final int DEVICE_ID_SECRITY_NOT_MATCH           = 206;
    /**
     * tcms 状态码，未注册APP
     */
    public static final int NON_REG_APP                           = 310;

    static {
        ReportUtil.addClassCallTime(1760299978);
    }
}
