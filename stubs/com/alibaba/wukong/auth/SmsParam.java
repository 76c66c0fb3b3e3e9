// Stand-in for the IM SDK class SmsParam (com.alibaba.wukong.auth.SmsParam): what a sign-in by a code sent by SMS hands to the IM server; nothing of it is read here, as there is no IM server to sign in to.
package com.alibaba.wukong.auth;

public class SmsParam {
}
