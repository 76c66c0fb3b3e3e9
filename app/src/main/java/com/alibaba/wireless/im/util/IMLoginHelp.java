package com.alibaba.wireless.im.util;

import android.text.TextUtils;

import com.alibaba.wireless.im.service.account.MultiAccountManager;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.launcher.login.ILoginService;

/**
 * Whether an account is signed in to the message channel ("im_bc"), apart from the app login.
 */
public class IMLoginHelp {

    public static boolean isLogin(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        ILoginService loginService = MsgSdkAPI.getInstance().getLoginService(TaoIdentifierProvider.getIdentifier(userId), "im_bc");
        return loginService != null && loginService.isLogin();
    }

    /**
     * The member the app is signed in as.
     */
    public static boolean isMainAccountLogin() {
        return isLogin(MemberServiceHolder.getInstance().getUserId());
    }

    /**
     * The account whose conversations are shown now.
     */
    public static boolean isCurrentAccountLogin() {
        return isLogin(MultiAccountManager.getInstance().getCurrentUserId());
    }
}
