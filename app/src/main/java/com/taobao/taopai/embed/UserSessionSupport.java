/*
 * Supplies the current user's id and avatar URL from the login adapter in
 * TPAdapterInstance.mLoginAdapter, and lets callers replace that adapter with one holding a fixed
 * id.
 */
package com.taobao.taopai.embed;

import android.content.Context;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.common.ITPLoginAdapter;
import com.taobao.taopai.common.TPAdapterInstance;

public class UserSessionSupport {

    private static final String taobaocdn = "http://avatar-cdn.example/avatar/getAvatar.do?";

    /**
     * The avatar URL is built from the user id and a fixed 160 by 160 size; with no adapter the id
     * is empty, so the userId parameter is blank.
     */
    public static String getUserProfilePhoto(Context context, TaopaiParams params) {
        return taobaocdn + "userId=" + getUserId(context, params) + "&width=160&height=160";
    }

    public static String getUserId(Context context, TaopaiParams params) {
        return getUserId();
    }

    @Deprecated
    public static String getUserId() {
        return TPAdapterInstance.mLoginAdapter != null ? TPAdapterInstance.mLoginAdapter.getUserId() : "";
    }

    public static void setUser(String userId) {
        TPAdapterInstance.mLoginAdapter = new SimpleLoginAdapter(userId);
    }

    /**
     * Falls back to a SimpleLoginAdapter with an empty id when the default login adapter cannot be
     * constructed, so unlike the other getInstance methods this never returns null.
     */
    public static ITPLoginAdapter getInstance() {
        try {
            return new TBLoginAdapter();
        } catch (Throwable ignore) {
            return new SimpleLoginAdapter("");
        }
    }

}
