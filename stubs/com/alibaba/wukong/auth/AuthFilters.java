// Stand-in for the IM SDK class AuthFilters (com.alibaba.wukong.auth.AuthFilters): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.wukong.auth;

import com.selrovel.idl.client.RequestFilter;

public class AuthFilters {
    /** The before-filter of the RPC handlers: the sign-in one of AuthRequestHelper. */
    public static RequestFilter getBeforeFilter() {
        return AuthRequestHelper.createBeforeFilter();
    }
}
