package com.alibaba.wireless.wangwang.ui2.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.util.AppUtil;

/**
 * Wangwang state kept in the application's shared preferences: the sign-in flag, the unread
 * counts and, per tribe, how far the loading of its members has come.
 */
public class WWPreferenceUtil {

    private static final String PREFS_NAME = "wangwang_preference";
    private static final String KEY_IS_LOGIN = "is_login";
    private static final String KEY_MSG_UNREAD = "ww_msg_unread_count";
    private static final String KEY_ADD_CONTACT_UNREAD = "ww_add_contact_msg_unread_count";
    private static final String KEY_TRIBE_MEMBER_LOADING = "tribe_member_loading_";

    /** How far the members of a tribe are loaded. */
    public enum WXAliLoadingStatus {
        UN_LOADING,
        BEING_LOADING,
        LOADED
    }

    private static SharedPreferences preferences() {
        return AppUtil.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setIsLogin(boolean isLogin) {
        preferences().edit().putBoolean(KEY_IS_LOGIN, isLogin).apply();
    }

    public static void setWWMsgUnReadCount(int count) {
        preferences().edit().putInt(KEY_MSG_UNREAD, count).apply();
    }

    public static void setWWAddContactMsgUnReadCount(int count) {
        preferences().edit().putInt(KEY_ADD_CONTACT_UNREAD, count).apply();
    }

    public static void setTribeMemberLoadingStatus(long tid, WXAliLoadingStatus status) {
        preferences().edit().putString(KEY_TRIBE_MEMBER_LOADING + tid, status.name()).apply();
    }

    public static WXAliLoadingStatus getTribeMemberLoadingStatus(long tid) {
        String stored = preferences().getString(KEY_TRIBE_MEMBER_LOADING + tid, null);
        if (stored == null) {
            return WXAliLoadingStatus.UN_LOADING;
        }
        try {
            return WXAliLoadingStatus.valueOf(stored);
        } catch (IllegalArgumentException e) {
            return WXAliLoadingStatus.UN_LOADING;
        }
    }
}
