/*
 * Supplies the fixed event-name strings that login screens use to label clicks and outcomes, plus
 * isRemember, which classifies the visit as "remember" or "usual". The strings come in groups:
 * four page names, then control names for each page, then names for a home-page floating bar and
 * for an "other login methods" layer. Many control names repeat across pages;
 * "BottomButton_Password", for example, appears on three of them. A control name alone therefore
 * does not say which page raised it and must be paired with its page name. isRemember depends only
 * on whether PreLoginInfoStorage currently holds pre-login info.
 */
package com.alibaba.wireless.utils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.user.PreLoginInfoStorage;

public class LoginUTConfig {

    public static String isRemember() {
        // When InstrumentAPI.support reports entry "1" for $surgeonFlag, the call goes to
        // surgeon$dispatch and its String result is returned, so the storage lookup below never
        // runs.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        // Any non-null pre-login object counts as "remember", whatever it contains; only null
        // yields "usual".
        return PreLoginInfoStorage.getInstance().getPreLoginInfo() != null ? "remember" : "usual";
    }

    /**
     * Each page name begins with "Page_" and contains "Login". If one is handed to
     * PreSceneManager.setPreSceneName, it moves the scene history but never becomes the login
     * source.
     */
    public static String PAGE_ONE_KEY_LOGIN = "Page_OnekeyLogin";
    public static String PAGE_UNIFY_LOGIN = "Page_UnifyLogin";
    public static String PAGE_SMS_LOGIN = "Page_SmsLogin";
    public static String PAGE_PASSWORD_LOGIN = "Page_PasswordLogin";

    // - PAGE_ONE_KEY_LOGIN
    public static String PAGE_ONE_KEY_LOGIN_MAIN_BUTTON_YJDL = "MainButton_YiJianDengLu"; //一键登录
    public static String PAGE_ONE_KEY_LOGIN_MAIN_BUTTON_YJDL_AGREE = "MainButton_YiJianDengLu_argee"; //勾选一键登录协议
    public static String PAGE_ONE_KEY_LOGIN_MAIN_BUTTON_YJDL_LOGIN_SUCCESS = "MainButton_YiJianDengLu_LoginSuccess"; //一键登录成功
    /**
     * Switches from the one-key flow to entering a different phone number.
     */
    public static String PAGE_ONE_KEY_LOGIN_QTSJHDL = "QiTaShouJiHaoDengLu"; //其他手机号登录
    /**
     * These bottom-button values equal the unified, SMS and password pages' bottom-button values,
     * so only the page name tells them apart.
     */
    public static String PAGE_ONE_KEY_LOGIN_BOTTOM_BUTTON_ALIPAY = "BottomButton_Alipay"; //支付宝登录
    public static String PAGE_ONE_KEY_LOGIN_BOTTOM_BUTTON_TAOBAO = "BottomButton_Taobao"; //淘宝登录
    public static String PAGE_ONE_KEY_LOGIN_BOTTOM_BUTTON_ALIPAY_AGREE = "BottomButton_Alipay_Agree"; //勾选支付宝协议
    public static String PAGE_ONE_KEY_LOGIN_BOTTOM_BUTTON_TAOBAO_AGREE  = "BottomButton_Taobao_Agree"; //勾选淘宝协议
    public static String PAGE_ONE_KEY_LOGIN_BOTTOM_BUTTON_ALIPAY_LOGIN_SUCCESS = "BottomButton_Alipay_LoginSuccess"; // 支付宝登录成功
    public static String PAGE_ONE_KEY_LOGIN_BOTTOM_BUTTON_TAOBAO_LOGIN_SUCCESS = "BottomButton_Taobao_LoginSuccess"; //淘宝登录成功
    /**
     * Account (password) login and free registration entries from the one-key page.
     */
    public static String PAGE_ONE_KEY_LOGIN_BOTTOM_BUTTON_PASSWORD = "BottomButton_Password"; // 账号登录
    public static String PAGE_ONE_KEY_LOGIN_BOTTOM_BUTTON_REGISTER = "BottomButton_Register"; // 免费注册

    // - PAGE_UNIFY_LOGIN
    public static String PAGE_UNIFY_LOGIN_MAIN_BUTTON_ALIPAY = "MainButton_Alipay"; //支付宝登录
    public static String PAGE_UNIFY_LOGIN_MAIN_BUTTON_TAOBAO = "MainButton_Taobao"; //淘宝登录
    public static String PAGE_UNIFY_LOGIN_MAIN_BUTTON_ALIPAY_AGREE = "MainButton_Alipay_Agree"; //勾选支付宝协议
    public static String PAGE_UNIFY_LOGIN_MAIN_BUTTON_TAOBAO_AGREE = "MainButton_Taobao_Agree"; //勾选淘宝协议
    public static String PAGE_UNIFY_LOGIN_MAIN_BUTTON_ALIPAY_LOGIN_SUCCESS = "MainButton_Alipay_LoginSuccess"; //支付宝登录成功
    public static String PAGE_UNIFY_LOGIN_MAIN_BUTTON_TAOBAO_LOGIN_SUCCESS = "MainButton_Taobao_LoginSuccess"; //淘宝登录成功
    public static String PAGE_UNIFY_LOGIN_BOTTOM_BUTTON_TAOBAO = "BottomButton_Taobao"; // 淘宝登录
    public static String PAGE_UNIFY_LOGIN_BOTTOM_BUTTON_ALIPAY = "BottomButton_Alipay"; // 支付宝登录
    public static String PAGE_UNIFY_LOGIN_BOTTOM_BUTTON_TAOBAO_AGREE  = "BottomButton_Taobao_Agree"; //勾选淘宝协议
    public static String PAGE_UNIFY_LOGIN_BOTTOM_BUTTON_ALIPAY_AGREE  = "BottomButton_Alipay_Agree"; //勾选支付宝协议
    public static String PAGE_UNIFY_LOGIN_BOTTOM_BUTTON_TAOBAO_LOGIN_SUCCESS = "BottomButton_Taobao_LoginSuccess"; //淘宝登录成功
    public static String PAGE_UNIFY_LOGIN_BOTTOM_BUTTON_ALIPAY_LOGIN_SUCCESS = "BottomButton_Alipay_LoginSuccess"; //支付宝登录成功
    public static String PAGE_UNIFY_LOGIN_BOTTOM_BUTTON_PHONE = "BottomButton_Phone"; // 手机登录
    public static String PAGE_UNIFY_LOGIN_BOTTOM_BUTTON_PASSWORD = "BottomButton_Password"; // 账号登录
    public static String PAGE_UNIFY_LOGIN_BOTTOM_BUTTON_REGISTER = "BottomButton_Register"; // 免费注册
    /**
     * Agreement events not tied to a provider: opening the agreement list and ticking the
     * checkbox.
     */
    public static String PAGE_UNIFY_LOGIN_AGREEMENT_AGREEMENT_LIST = "Agreement_AgreementList"; // 协议列表
    public static String PAGE_UNIFY_LOGIN_AGREEMENT_CHECKBOX = "Agreement_CheckBox"; // 勾选协议

    // - PAGE_SMS_LOGIN
    public static String PAGE_SMS_LOGIN_MAIN_BUTTON_LOGIN_BUTTON = "MainButton_LoginButton"; //登录button
    public static String PAGE_SMS_LOGIN_MAIN_BUTTON_LOGIN_SUCCESS = "MainButton_LoginSuccess"; //登录成功
    /**
     * Events for the phone-number and verification-code input fields rather than buttons.
     */
    public static String PAGE_SMS_LOGIN_MAIN_BUTTON_SRSJH = "MainButton_ShuRuShouJiHao"; // 输入手机号
    public static String PAGE_SMS_LOGIN_MAIN_BUTTON_SRYZM = "MainButton_ShuRuYanZhengMa"; // 输入验证码
    public static String PAGE_SMS_LOGIN_MAIN_BUTTON_AGREE  = "MainButton_Agree"; //勾选所有协议
    public static String PAGE_SMS_LOGIN_BOTTOM_BUTTON_PASSWORD = "BottomButton_Password"; // 账号登录
    public static String PAGE_SMS_LOGIN_BOTTOM_BUTTON_TAOBAO = "BottomButton_Taobao"; // 淘宝登录
    public static String PAGE_SMS_LOGIN_BOTTOM_BUTTON_ALIPAY = "BottomButton_Alipay"; // 支付宝登录
    public static String PAGE_SMS_LOGIN_BOTTOM_BUTTON_REGISTER = "BottomButton_Register"; // 免费注册
    public static String PAGE_SMS_LOGIN_BOTTOM_BUTTON_TAOBAO_AGREE  = "BottomButton_Taobao_Agree"; //勾选底部淘宝协议
    public static String PAGE_SMS_LOGIN_BOTTOM_BUTTON_ALIPAY_AGREE  = "BottomButton_Alipay_Agree"; //勾选底部支付宝协议
    public static String PAGE_SMS_LOGIN_BOTTOM_BUTTON_TAOBAO_LOGIN_SUCCESS = "BottomButton_Taobao_LoginSuccess"; //淘宝登录成功
    public static String PAGE_SMS_LOGIN_BOTTOM_BUTTON_ALIPAY_LOGIN_SUCCESS = "BottomButton_Alipay_LoginSuccess"; //支付宝登录成功

    // - PAGE_PASSWORD_LOGIN

    public static String PAGE_PASSWORD_LOGIN_MAIN_BUTTON_LOGIN_BUTTON = "MainButton_LoginButton"; //登录button
    public static String PAGE_PASSWORD_LOGIN_MAIN_BUTTON_LOGIN_SUCCESS = "MainButton_LoginSuccess"; //登录成功
    public static String PAGE_PASSWORD_LOGIN_MAIN_BUTTON_SRMM = "MainButton_ShuRuMiMa"; // 输入密码
    public static String PAGE_PASSWORD_LOGIN_MAIN_BUTTON_SRZH = "MainButton_ShuRuZhangHao"; // 输入账号
    public static String PAGE_PASSWORD_LOGIN_MAIN_BUTTON_AGREE  = "MainButton_Agree"; //勾选所有协议
    public static String PAGE_PASSWORD_LOGIN_BOTTOM_BUTTON_PHONE = "BottomButton_Phone"; // 手机登录
    public static String PAGE_PASSWORD_LOGIN_BOTTOM_BUTTON_TAOBAO = "BottomButton_Taobao"; // 淘宝登录
    public static String PAGE_PASSWORD_LOGIN_BOTTOM_BUTTON_ALIPAY = "BottomButton_Alipay"; // 支付宝登录
    public static String PAGE_PASSWORD_LOGIN_BOTTOM_BUTTON_REGISTER = "BottomButton_register"; // 免费注册
    public static String PAGE_PASSWORD_LOGIN_BOTTOM_BUTTON_TAOBAO_AGREE  = "BottomButton_Taobao_Agree"; //勾选底部淘宝协议
    public static String PAGE_PASSWORD_LOGIN_BOTTOM_BUTTON_ALIPAY_AGREE  = "BottomButton_Alipay_Agree"; //勾选底部支付宝协议
    public static String PAGE_PASSWORD_LOGIN_BOTTOM_BUTTON_TAOBAO_LOGIN_SUCCESS = "BottomButton_Taobao_LoginSuccess"; //淘宝登录成功
    public static String PAGE_PASSWORD_LOGIN_BOTTOM_BUTTON_ALIPAY_LOGIN_SUCCESS = "BottomButton_Alipay_LoginSuccess"; //支付宝登录成功

    // - 首页浮条(ShouYeFuTiao)
    public static String SYFT_PHONE = "ShouYeFuTiao_Phone";  //手机登录
    public static String SYFT_TAOBAO = "ShouYeFuTiao_Taobao";
    public static String SYFT_ALIPAY = "ShouYeFuTiao_Alipay";
    public static String SYFT_PASSWORD = "ShouYeFuTiao_Password";
    public static String SYFT_TAOBAO_AGREE = "ShouYeFuTiao_Taobao_Agree";
    public static String SYFT_ALIPAY_AGREE = "ShouYeFuTiao_Alipay_Agree";
    public static String SYFT_TAOBAO_LOGIN_SUCCESS = "ShouYeFuTiao_Taobao_LoginSuccess";
    public static String SYFT_ALIPAY_LOGIN_SUCCESS = "ShouYeFuTiao_Alipay_LoginSuccess";

    // 其他登录方式浮层
    public static String QTFS_PHONE = "QiTadDengLuFangShiFuCeng_Phone";  //手机登录
    public static String QTFS_TAOBAO = "QiTadDengLuFangShiFuCeng_Taobao";// 淘宝登录
    public static String QTFS_ALIPAY = "QiTadDengLuFangShiFuCeng_Alipay"; // 支付宝登录
    public static String QTFS_PASSWORD = "QiTadDengLuFangShiFuCeng_Password";  //密码登陆
    public static String QTFS_REGISTER = "QiTadDengLuFangShiFuCeng_Register"; // 免费注册

    /**
     * Read by isRemember before its own logic; this class only reads the field and never assigns
     * it.
     */
    private static transient ISurgeon $surgeonFlag;
}
