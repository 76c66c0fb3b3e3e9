// Stand-in for the IM SDK class LoginParam (com.alibaba.wukong.auth.LoginParam): what a sign-in by account and password hands to the IM server; nothing of it is read here, as there is no IM server to sign in to.
package com.alibaba.wukong.auth;

public class LoginParam {
}
