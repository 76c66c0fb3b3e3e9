// Stand-in for the IM SDK class AuthRequestHelper (com.alibaba.wukong.auth.AuthRequestHelper): an IM SDK helper; what needs the IM server or engine answers absent, the rest hands on to Android (only the members that the app calls).
package com.alibaba.wukong.auth;

public class AuthRequestHelper {
    public static void createBeforeFilter() {
    }
}
