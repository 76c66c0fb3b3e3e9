/*
 * Plain int constants, rather than an enum, that name the two login page types.
 */
package com.alibaba.wireless.config;

public class LoginPageType {
    public static final int TYPE_ACCOUNT_AND_PSW=0;//输入账号密码的方式登录
    public static final int TYPE_QUICK_LOGIN=1;//验证码登录快捷方式

}
