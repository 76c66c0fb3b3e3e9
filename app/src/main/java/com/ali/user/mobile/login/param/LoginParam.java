package com.ali.user.mobile.login.param;

import java.io.Serializable;
import java.util.Map;

/**
 * 登陆入参
 */
public class LoginParam implements Serializable {

    /**
     * Keep this fixed at 1; changing it breaks deserializing previously serialized instances.
     */
    private static final long   serialVersionUID = 1L;

    /** 登陆名称 */
    public String               loginAccount;
    /** 登陆密码 */
    public String               loginPassword;
    /** 验证码id */
    public String               checkCodeId;
    /** 验证码 */
    public String               checkCode;
    /** 验证类型 */
    public LoginValidType       validateTpye;
    /** 登陆方式 */
    public String               loginType;
    /** 场景 */
    public String               scene;
    /** token交换的token */
    public String               token;
    
    public String               ssoToken;
    
    public String               alipayEnvJson;
    public String               taobaoEnvJson;
    public String               apiReferer;
    public String               tid;
    /**
     * These are extra parameters beyond the named fields, and the map is null unless the caller
     * supplies one.
     */
    public Map<String, String>  externParams;

    /** The login site (taobao, alipay…) that the account belongs to. */
    public int                  loginSite;
    /** Account id and device token key of a saved account, for a token login. */
    public long                 havanaId;
    /** Alipay id of the saved account, null when it has none. */
    public Long                 alipayHid;
    public String               deviceTokenKey;
    /** Where the login was started from: the account page, a registration, a password reset. */
    public boolean              isFromAccount;
    public boolean              isFromRegister;
    public boolean              isFoundPassword;
    /** Query string handed back by the h5 page that verified the account. */
    public String               h5QueryString;
    /** Scene of the local token that the login leaves: "reg" or "pwd". */
    public String               localTokenScene;
}
