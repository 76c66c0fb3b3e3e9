package com.ali.user.mobile.core.sso;

/**
 * These are public mutable fields, and both stay null until a caller sets them.
 */
public class SSORequestParam {
    /**
     * 其他非登录服务接口透传 device id
     */
    public String deviceId;

    /**
     * ttid
     */
    public String ttid;
}
