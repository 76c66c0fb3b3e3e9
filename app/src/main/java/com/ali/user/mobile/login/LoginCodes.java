/*
 * String result codes that login responses are matched against. Because they are Strings, compare
 * them with equals, not ==. Success is "200", most failures fall in the 50xx range, and "1002"
 * stands apart. Codes 5007 to 5020 form a run with one gap at 5015, so a received "5015" matches
 * no constant here.
 */
package com.ali.user.mobile.login;

public class LoginCodes {
    /**
     * 登陆成功
     */
    public static final String SUCCESS = "200";
    
    /**
     * 不存在的账户，旧版本使用
     */
    public static final String RACCOUNT = "preserv";
    
    /**
     * 不存在的账户，新版本使用
     */
    public static final String WACCOUNT = "preserv";
    
    /**
     * 账户或密码错误，旧版本使用
     */
    public static final String PHONEQACCOUNT = "preserv";
    
    /**
     * 账户或密码错误，新版本使用
     */
    public static final String SPECIALQACCOUNT = "preserv";
    
    /**
     * 需要使用创蓝接口发送短信
     */
    public static final String SMSVERIFY = "preserv";
    
    /**
     * 需要验证码
     */
    public static final String NEED_CHECKCODE = "5007";
    
    /**
     * 验证码错误
     */
    public static final String CHECKCODE_ERROR = "5008";
    
    /**
     * 需要安全中心进行二次验证
     */
    public static final String SECURITY_ACTIVE = "5009";
    
    /**
     * 需要更高级别令牌校验
     */
    public static final String NEED_MORE_VERIFY = "5010";
    
    /**
     * 登陆名称为电旺或者会员名
     */
    public static final String IMPLEMENTSNICK = "5011";
    
    /**
     * 需要绑定手机号码
     */
    public static final String BINDPHONE = "5012";
    
    /**
     * 需要重新登陆
     */
    public static final String NEED_RELOGIN = "5013";
    
    /**
     * 账户被锁定
     */
    public static final String ACCOUNT_LOCK = "5014";
    
    /**
     * 密码错误
     */
    public static final String WRONG_PASSWORD = "5016";
    
    /**
     * 用户被禁，无法登录（主要原因为账户被盗）
     */
    public static final String ACCOUNT_IS_FORBIDDEN = "5017";
    
    /**
     * 登录账号在黑名单中禁止登录，是登录用户名称错误
     */
    public static final String ACCOUNT_IN_BLACKLIST = "5018";
    
    /**
     * 账户不可用
     */
    public static final String ACCOUNT_NOT_AVAILABLE = "5019";
    
    /**
     * Continues the 50xx run after 5019 and is compared as text, so a code that arrives as an int
     * must be converted to a String first.
     */
    public static final String TOO_MANY_ACCOUNT = "5020";
    
    /**
     * Sits outside the 5007–5020 run, at 5043.
     */
    public static final String RE_STOLEN = "5043";
    
    /**
     * alipay 服务端配置的错误信息
     */
    public static final String SSO_LOGIN_FAIL = "1002";

}
