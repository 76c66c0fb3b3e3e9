// Stand-in for the IM SDK class AuthBootstrap (com.alibaba.wukong.auth.AuthBootstrap): the start-up steps of the sign-in module once the link is up; with no IM server there is no session to restore, so it has none.
package com.alibaba.wukong.auth;

public class AuthBootstrap {
    public AuthBootstrap() {
    }
}
