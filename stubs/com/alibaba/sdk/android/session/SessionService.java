// Stand-in for the account SDK (com.alibaba.sdk.android) class SessionService: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.sdk.android.session;

public class SessionService {

    /** The current session: nobody is signed in to this account SDK here, so its data is an empty (not logged in) session. */
    public Result getSession() {
        Result r = new Result();
        r.data = new com.alibaba.sdk.android.session.model.Session();
        return r;
    }

    /** The answer of getSession. */
    public static class Result {
        public com.alibaba.sdk.android.session.model.Session data;
    }

    /** The session id, as a result whose data is the id: nobody is signed in here, so it carries none. */
    public com.alibaba.sdk.android.model.Result getSId() {
        return new com.alibaba.sdk.android.model.Result();
    }

    public void refreshSId() {
        
    }
}
