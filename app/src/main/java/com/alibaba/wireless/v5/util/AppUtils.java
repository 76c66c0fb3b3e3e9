/*
 * Small helpers that read login state from LoginStorage and the channel code from resources.
 */
package com.alibaba.wireless.v5.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.user.LoginStorage;

public class AppUtils {

    public static final String SAVE_FILE_ROOT_DIR = "1688";

    /**
     * The context is not used; a non-empty session id counts as logged in.
     */
    public static boolean hasLogin(Context context) {
        String sid = LoginStorage.getInstance().getSid();
        return !TextUtils.isEmpty(sid);
    }

    public static String getMemberID(Context context) {
        return LoginStorage.getInstance().getMemberId();
    }

    /**
     * 获取渠道号
     */
    public static final String getChannelCode(Context context) {
        // Falls back to "1001" when the context is null or the ttid resource is empty.
        String channelCode = "1001";
        if (context != null) {
            channelCode = context.getString(R.string.ttid);
            if (TextUtils.isEmpty(channelCode)) {
                channelCode = "1001";
            }
        }

        return channelCode;
    }
}
