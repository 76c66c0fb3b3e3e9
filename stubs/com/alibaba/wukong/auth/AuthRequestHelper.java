// Stand-in for the IM SDK class AuthRequestHelper (com.alibaba.wukong.auth.AuthRequestHelper): only the members that the app calls.
package com.alibaba.wukong.auth;

public class AuthRequestHelper {
    public static void createBeforeFilter() {
    }
}
