// Stand-in for the IM SDK class ALoginParam (com.alibaba.wukong.auth.ALoginParam): what an advanced sign-in hands to the IM server; nothing of it is read here, as there is no IM server to sign in to.
package com.alibaba.wukong.auth;

public class ALoginParam {
}
