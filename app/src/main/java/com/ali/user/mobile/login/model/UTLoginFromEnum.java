package com.ali.user.mobile.login.model;

/**
 * Login source values; the constant names are kept exactly as they are.
 */
public enum UTLoginFromEnum {
    login,          //密码登陆
    mobileReg,      //手机号快速登陆
    emailReg        //邮箱快速注册登陆

}
