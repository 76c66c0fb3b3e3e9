// Stand-in for the IM SDK class AuthFilters (com.alibaba.wukong.auth.AuthFilters): only the members that the app calls.
package com.alibaba.wukong.auth;

public class AuthFilters {
    public static void getBeforeFilter() {
    }
}
