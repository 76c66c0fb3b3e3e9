// Stand-in for the IM SDK class AuthRequestHelper (com.alibaba.wukong.auth.AuthRequestHelper): an IM SDK helper; what needs the IM server or engine answers absent, the rest hands on to Android (only the members that the app calls).
package com.alibaba.wukong.auth;

import com.selrovel.idl.client.RequestContext;
import com.selrovel.idl.client.RequestFilter;

public class AuthRequestHelper {
    /** The filter that signs a call's request; nobody is signed in here, so the request goes as it is. */
    public static RequestFilter createBeforeFilter() {
        return new RequestFilter() {
            @Override
            public void filter(RequestContext context) {
            }
        };
    }
}
