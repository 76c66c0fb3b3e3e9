package com.alibaba.wireless.im.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;

/**
 * Tells the user that the message account was signed in on another device: the force-logout
 * dialog screen opens for it, offering to sign in again.
 */
public class ReloginDialogManager {

    private static final ReloginDialogManager INSTANCE = new ReloginDialogManager();

    public static ReloginDialogManager getInstance() {
        return INSTANCE;
    }

    private ReloginDialogManager() {
    }

    /**
     * The dialog names the account by its display name, or by its user name when it has none; it
     * opens from the activity on top, or from the application when there is none.
     */
    public void showForceLogoutDialog(Activity activity, String userName, String displayName) {
        Context context = activity != null ? activity : AppUtil.getApplication();
        WWNavUtil.goForceLogoutActivity(context, TextUtils.isEmpty(displayName) ? userName : displayName);
    }

    /**
     * Called when the message account is not signed in while a conversation is to open: the
     * sign-in-again screen opens for the account, and true tells the caller it was shown.
     */
    public boolean showWWNeedLoginDialog(Activity activity, String userId, String loginId) {
        showForceLogoutDialog(activity, userId, loginId);
        return true;
    }
}
