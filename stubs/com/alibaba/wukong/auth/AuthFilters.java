// Stand-in for the IM SDK class AuthFilters (com.alibaba.wukong.auth.AuthFilters): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.wukong.auth;

public class AuthFilters {
    public static void getBeforeFilter() {
    }
}
