// Stand-in for the IM SDK class KickoutListener (com.alibaba.wukong.auth.KickoutListener): the push "/push/kickout" (signed in elsewhere): the session is ended and the push answered OK.
package com.alibaba.wukong.auth;

import com.selrovel.protocol.android.Receive;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.lang.Callback;

public class KickoutListener implements Receive<Request, Response> {
    private final AuthProvider authProvider;

    public KickoutListener(AuthProvider authProvider) {
        this.authProvider = authProvider;
    }

    @Override
    public void apply(Request request, Callback<Response> callback) {
        authProvider.logout();
        if (callback != null) {
            callback.apply(Response.response(request, Constants.Status.OK).build());
        }
    }
}
