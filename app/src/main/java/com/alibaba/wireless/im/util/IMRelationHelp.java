/*
 * Static contact helpers; the working addFriend checks that the refer value matches the logged-in
 * member's identifier before passing the request to ContactService.
 */
package com.alibaba.wireless.im.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.im.service.contact.ContactService;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.ui2.talking.callback.WWUICallback;
import com.taobao.message.launcher.TaoIdentifierProvider;

public class IMRelationHelp {
    @Deprecated
    public static void addFriend(Context context, String conversationCode, String identifier, final WWUICallback wwuiCallback) {

    }

    public static void addFriend(String identifierType, String id, String identifier, String refer,
                                 final ContactService.AddContactCallBack callBack) {
        String memberid = TaoIdentifierProvider.getIdentifier(AliMemberHelper.getService().getUserId());
        // An empty refer skips the check; a non-empty refer that differs from the current member's
        // identifier shows a toast and returns without calling the service or the callback.
        if (!TextUtils.isEmpty(refer) && !memberid.equals(refer)) {
            ToastUtil.showToast("请使用主账号添加好友");
            return;
        }

        ContactService.getInstance().addContact(identifierType, id, identifier, "", refer, callBack);
    }

    public static boolean isFriend(String userId) {
        return false;
    }
}
