/*
 * Static access to the current login session: the getters read the session id and user identifiers
 * from the shared LoginStorage singleton, and listener registration and login requests go to the
 * member service returned by AliMemberHelper. The class keeps no state of its own, and its private
 * constructor blocks instantiation.
 */
package com.alibaba.wireless.mellerel.helper;

import android.text.TextUtils;

import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;

public class WNLoginHelper {
    public static boolean isLogin() {
        // A user counts as logged in only when the stored session id is non-null and non-empty;
        // the other identifiers are not checked.
        return !TextUtils.isEmpty(LoginStorage.getInstance().getSid());
    }

    public static String getSid() {
        return LoginStorage.getInstance().getSid();
    }

    public static String getLoginId() {
        return LoginStorage.getInstance().getLoginId();
    }

    public static String getMemberId() {
        return LoginStorage.getInstance().getMemberId();
    }

    public static String getUserId() {
        return LoginStorage.getInstance().getUserId();
    }

    public static void addLoginListener(LoginListener loginListener) {
        // A null listener fails here with a NullPointerException before the member service is
        // reached, and the same holds for removal.
        if (loginListener == null) {
            throw new NullPointerException("loginListener is null");
        }
        AliMemberHelper.getService().addLoginListener(loginListener);
    }

    public static void removeLoginListener(LoginListener loginListener) {
        if (loginListener == null) {
            throw new NullPointerException("loginListener is null");
        }
        AliMemberHelper.getService().removeLoginListener(loginListener);
    }

    public static void login() {
        AliMemberHelper.getService().login(true);
    }

    private WNLoginHelper() {
    }
}
