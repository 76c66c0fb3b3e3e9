package com.alibaba.wireless.common.user.mobile.session;

import android.content.Context;

import com.alibaba.wireless.user.LoginStorage;

/** The login session: user id, session id and nick, read from the login storage. */
public final class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    private SessionManager() {
    }

    /** The session; the context is not kept. */
    public static SessionManager getInstance(Context context) {
        return INSTANCE;
    }

    public String getUserId() {
        return LoginStorage.getInstance().getUserId();
    }

    public String getSid() {
        return LoginStorage.getInstance().getSid();
    }

    public String getNick() {
        return LoginStorage.getInstance().getNick();
    }

    /** Whether there is a logged-in session that has not expired. */
    public boolean checkSessionValid() {
        return LoginStorage.getInstance().checkSessionValid();
    }
}
