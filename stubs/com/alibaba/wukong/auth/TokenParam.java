// Stand-in for the IM SDK class TokenParam (com.alibaba.wukong.auth.TokenParam): what a sign-in by a token hands to the IM server; nothing of it is read here, as there is no IM server to sign in to.
package com.alibaba.wukong.auth;

public class TokenParam {
}
