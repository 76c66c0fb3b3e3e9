package com.alibaba.wireless.im.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.im.service.conversation.model.AccountTopModel;
import com.alibaba.wireless.util.AppUtil;

/**
 * Keeps the pin state of the account rows of the conversation list on the device, one entry per
 * account id.
 */
public class IMConversationUtil {

    private static final String PREFS_NAME = "im_account_top";

    private static SharedPreferences prefs() {
        return AppUtil.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setTopModel(String accountId, AccountTopModel topModel) {
        prefs().edit().putString(accountId, JSON.toJSONString(topModel)).apply();
    }

    /** The stored state; an account never pinned gets position 0 and time 0. */
    public static AccountTopModel getTopModel(String accountId) {
        String stored = prefs().getString(accountId, null);
        if (!TextUtils.isEmpty(stored)) {
            AccountTopModel topModel = JSON.parseObject(stored, AccountTopModel.class);
            if (topModel != null) {
                return topModel;
            }
        }
        return new AccountTopModel();
    }
}
