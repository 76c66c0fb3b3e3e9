/*
 * Tracks whether named actions are happening for the first time, either since installation or
 * within the current login. The installation check combines a per-process map with a private
 * SharedPreferences file, so an action reports true once and false on every later call, including
 * calls in later processes. The login check uses only an in-memory map, and clear() empties it so
 * that each action reports true once more. Each action is keyed by its enum string, not by its
 * enum constant name.
 */
package com.alibaba.wxlib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 一些动作第一次执行时使用
 */
public class FirstTimeUtil {
    /**
     * Only the presence of a key matters in both maps; the stored value is always false.
     */
    private static Map<String, Boolean> sFirstTimeAfterLoginMap = new HashMap<String, Boolean>();
    private static Map<String, Boolean> sFirstTimeAfterInstallationMap = new HashMap<String, Boolean>();
    private static SharedPreferences sSharedPreferences;

    static {
        ReportUtil.addClassCallTime(160895454);
    }

    public enum FirstTimeAction {
        WITHDRAW_MESSAGE("ChattingFragment_WithdrawMessage"),
        HW_PUSH_CLICK("NoPage_HwPushClick"),
        HW_PUSH_OPEN_SETTING("NoPage_HwOpenPushSetting"),
        HW_EMUI_MONITOR("NoPage_HwEMUIMonitor"),
        AUDIO2TEXT_ON("NoPage_Audio2Text_On"),
        AUDIO2TEXT_OFF("NoPage_Audio2Text_Off"),
        AUDIO2TEXT_GUIDE("NoPage_Audio2Text_Guide"),
        CHAT_ROBOT_REC_MODIFY("ChatRobotRecModify"),
        SHOW_MSG_READED_TIPS("Show_MsgReaded_Tips"),
        SELECT_TRIBE_AT_MEMBER("SelectTribeMember_AtMember"),
        GET_AT_MSG_FROM_DB("WxConversationFragment_GetAtMsg");
        public String mAction;

        FirstTimeAction(String action) {
            mAction = action;
        }
    }

    /**
     * 是否是第一次运行某行为
     */
    public static boolean isFirstTimeAfterInstallation(FirstTimeAction action) {
        // A key in this map means the action was already checked in this process, so false is
        // returned without reading storage.
        if (sFirstTimeAfterInstallationMap.containsKey(action.mAction)) {
            return false;
        }

        // A missing key defaults to true, so the first check after installation returns true.
        boolean firstTimeAfterInstallation = getSharedPreferences().getBoolean(action.mAction, true);

        // False is written only when the key is absent, so every later read, in this process or a
        // later one, returns false; apply writes asynchronously.
        if (!getSharedPreferences().contains(action.mAction)) {
            // 记录该动作已执行过
            getSharedPreferences().edit().putBoolean(action.mAction, false).apply();
        }

        sFirstTimeAfterInstallationMap.put(action.mAction, false);

        return firstTimeAfterInstallation;
    }

    /**
     * login之后是否是第一次执行的行为
     */
    public static boolean isFirstTimeAfterLogin(FirstTimeAction action) {
        if (!sFirstTimeAfterLoginMap.containsKey(action.mAction)) {
            sFirstTimeAfterLoginMap.put(action.mAction, false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the login map is reset; installation records in memory and on disk are kept.
     */
    public static void clear() {
        sFirstTimeAfterLoginMap.clear();
    }

    public static SharedPreferences getSharedPreferences() {
        if (sSharedPreferences == null) {
            // The "FirstTimeUtil" preferences file is opened on first use and reused after that.
            sSharedPreferences = SysUtil.getApplication().getSharedPreferences("FirstTimeUtil", Context.MODE_PRIVATE);
        }
        return sSharedPreferences;
    }
}
