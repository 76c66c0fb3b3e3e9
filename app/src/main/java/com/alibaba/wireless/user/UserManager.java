package com.alibaba.wireless.user;

/**
 * The logged-in member's ids, read from the login storage. The storage keeps the member of the last
 * login until logout, so the last login's member id is the same value.
 */
public final class UserManager {

    private static final UserManager INSTANCE = new UserManager();

    private UserManager() {
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /** The member id of the current login, or null/empty when nobody is logged in. */
    public String getMemberId() {
        return LoginStorage.getInstance().getMemberId();
    }

    /** The member id of the last login. */
    public String getLastLoginMemberId() {
        return LoginStorage.getInstance().getMemberId();
    }
}
