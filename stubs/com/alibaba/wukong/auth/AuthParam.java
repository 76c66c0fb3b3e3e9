// Stand-in for the IM SDK class AuthParam (com.alibaba.wukong.auth.AuthParam): what a sign-up or sign-in by the app's own credentials hands to the IM server; nothing of it is read here, as there is no IM server to sign in to.
package com.alibaba.wukong.auth;

public class AuthParam {
}
