/*
 * Stores app-wide and per-user chat settings as key-value entries through the SharedPrefsHelper
 * getters and setters. The entries sit under the preference name returned by getPreferenceName. A
 * lazily built, class-synchronized singleton is the usual entry point, and many methods route
 * through it even when called on another instance. Per-user keys append a user or login id to a
 * fixed prefix, sometimes with a separator and sometimes not. Getters supply a default when
 * nothing is stored. Most methods first ask InstrumentAPI.support about their id, and if it is
 * handled they return or stop with surgeon$dispatch's result instead.
 */
package com.alibaba.wireless.wangwang.pref;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.SharedPrefsHelper;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.util.AppUtil;

import app.util2.CommonUtils;

public class WXDataPreferences extends SharedPrefsHelper {
    private transient static ISurgeon $surgeonFlag;

    /**
     * An instance field rather than a static one; getPreferenceName returns it and nothing in this
     * class changes it.
     */
    private String PREF_NAME_WX = "wx_data_config";

    /**
     * Public and non-final, so code elsewhere can replace or clear it; getInstance only builds a
     * new one when it is null.
     */
    public static WXDataPreferences mInstance;

    public static final String PREFS_KEY_NEW_MSG = "new_msg_tip";

    public static final String LAST_USER_LOGIN_ID = "last_user_login_id";

    public static final String IS_WW_SYSTEM_RING = "is_ww_system_ring";

    public static final String REFRESH_MOBILE_CONTACT_TIME = "refreshMobileContactTime";

    public static final String REFRESH_GROUP_TIME = "refreshGroupTime";

    private static final String PREFS_KEY_SOUND_NOTIFY = "user_setting_if_has_sound";

    public static final String PREFS_PC_AND_PHONE_RECEIVE_NOTIFY = "pc_and_phone_receive_notify";

    private static final String PREFS_KEY_VIP_SOUND_NOTIFY = "user_setting_if_has_vip_sound";

    private static final String PREFS_KEY_DISTURB_NOTIFY = "user_setting_if_has_disturb";

    private static final String PREFS_KEY_VIBRATION_NOTIFY = "user_setting_if_has_vibration";

    private static final String PREFS_KEY_FLOW_BALL = "user_setting_if_has_flow_ball";

    private static final String PREFG_KEY_KEEPPING_BACKGROUND_ONLINE = "keep_background_online";

    private static final String AGOO_MSG_IS_TOP = "agoo_msg_is_top";

    /**
     * Public, so other instances can exist beside the singleton. Methods that call
     * getInstance(...) instead of using this read and write through the singleton, whichever
     * instance they are called on.
     */
    public WXDataPreferences(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Synchronized on the class, so two first calls cannot both create an instance. The context
     * from the first call is kept and contexts passed later are ignored.
     */
    public static synchronized WXDataPreferences getInstance(Context context) {
        if 
       (InstrumentAPI.support($surgeonFlag, "1")) {return (WXDataPreferences)$surgeonFlag.surgeon$dispatch("1",new Object[]{context});}
            if (mInstance == null) {
            mInstance = new WXDataPreferences(context);
        }
        return mInstance;
    }

    /**
     * The same lazy singleton seeded with AppUtil.getApplication(). Both overloads share
     * mInstance, so whichever runs first decides the context.
     */
    public static synchronized WXDataPreferences getInstance() {
			if 
       (InstrumentAPI.support($surgeonFlag, "2")) {return (WXDataPreferences)$surgeonFlag.surgeon$dispatch("2",new Object[]{});}
            if (mInstance == null) {
            mInstance = new WXDataPreferences(AppUtil.getApplication());
        }
        return mInstance;
    }

    /**
     * The key is the last-login prefix plus an underscore and the id, so user u1 gives
     * last_user_login_id_u1. It stays apart from the plain last_user_login_id entry of
     * getLastUserLoginId.
     */
    public static long getLastWanderTime(String userId) {
        if 
       (InstrumentAPI.support($surgeonFlag, "26")) {return (Long)$surgeonFlag.surgeon$dispatch("26",new Object[]{userId});}
            return getInstance(AppUtil.getApplication()).getLong("last_user_login_id_" + userId);
    }

    public static void setLastWanderTime(String userId, long time) {
        if 
       (InstrumentAPI.support($surgeonFlag, "27")) {$surgeonFlag.surgeon$dispatch("27",new Object[]{userId,time});return;}
        getInstance(AppUtil.getApplication()).setLong("last_user_login_id_" + userId, time);
    }

    /**
     * The key is built by CommonUtils.concatStrings from the prefix, the message id, an underscore
     * and the user id, in that order; an unset entry reads as true.
     */
    public static boolean getAgooMessageIsTop(String userId, String messageId) {
        if 
       (InstrumentAPI.support($surgeonFlag, "28")) {return (Boolean)$surgeonFlag.surgeon$dispatch("28",new Object[]{userId,messageId});}
            return getInstance(AppUtil.getApplication()).getBoolean(CommonUtils.concatStrings("agoo_msg_is_top_", messageId, "_", userId), true);
    }

    public static void setAgooMessageIsTop(String userId, String messageId, boolean isTop) {
        if 
       (InstrumentAPI.support($surgeonFlag, "29")) {$surgeonFlag.surgeon$dispatch("29",new Object[]{userId,messageId,isTop});return;}
        getInstance(AppUtil.getApplication()).setBoolean(CommonUtils.concatStrings("agoo_msg_is_top_", messageId, "_", userId), isTop);
    }

    /**
     * Key with no separator: login id abc gives keep_live_openabc. Reads and writes use this
     * instance's store, and an unset entry reads as true.
     */
    public void setKeepLiveOpen(String loginId, boolean isEnable) {
        if 
       (InstrumentAPI.support($surgeonFlag, "31")) {$surgeonFlag.surgeon$dispatch("31",new Object[]{this,loginId,isEnable});return;}
        setBoolean("keep_live_open" + loginId, isEnable);
    }

    public boolean getKeepLiveOpen(String loginId) {
        if 
       (InstrumentAPI.support($surgeonFlag, "30")) {return (Boolean)$surgeonFlag.surgeon$dispatch("30",new Object[]{this,loginId});}
        return getBoolean("keep_live_open" + loginId, true);
    }

    /**
     * These two have no InstrumentAPI gate, so dispatch cannot take them over; an unset cloud
     * state reads as false.
     */
    public void setCloudState(String userId, boolean isOpen) {
        setBoolean("cloud_state" + userId, isOpen);
    }

    public boolean getCloudState(String userId) {
        return getBoolean("cloud_state" + userId, false);
    }

    /**
     * Existing entries sit under the key text click_battrey plus the login id, so changing that
     * text would make them unreadable. These methods and the keep-live and no-sleep pairs below go
     * through the singleton, and an unset entry reads as true.
     */
    public void setKeepLiveClickBattery(String loginId, boolean isEnable) {
        if 
       (InstrumentAPI.support($surgeonFlag, "33")) {$surgeonFlag.surgeon$dispatch("33",new Object[]{this,loginId,isEnable});return;}
        getInstance(AppUtil.getApplication()).setBoolean("click_battrey" + loginId, isEnable);
    }

    public boolean getKeepLiveClickBattery(String loginId) {
        if 
       (InstrumentAPI.support($surgeonFlag, "32")) {return (Boolean)$surgeonFlag.surgeon$dispatch("32",new Object[]{this,loginId});}
        return getInstance(AppUtil.getApplication()).getBoolean("click_battrey" + loginId, true);
    }

    public void setKeepLiveClickKeepLive(String loginId, boolean isEnable) {
        if 
       (InstrumentAPI.support($surgeonFlag, "35")) {$surgeonFlag.surgeon$dispatch("35",new Object[]{this,loginId,isEnable});return;}
        getInstance(AppUtil.getApplication()).setBoolean("click_keep_live" + loginId, isEnable);
    }

    public boolean getKeepLiveClickKeepLive(String loginId) {
        if 
       (InstrumentAPI.support($surgeonFlag, "34")) {return (Boolean)$surgeonFlag.surgeon$dispatch("34",new Object[]{this,loginId});}
        return getInstance(AppUtil.getApplication()).getBoolean("click_keep_live" + loginId, true);
    }

    public void setKeepLiveClickNoSleep(String loginId, boolean isEnable) {
        if 
       (InstrumentAPI.support($surgeonFlag, "37")) {$surgeonFlag.surgeon$dispatch("37",new Object[]{this,loginId,isEnable});return;}
        getInstance(AppUtil.getApplication()).setBoolean("click_no_sleep" + loginId, isEnable);
    }

    public boolean getKeepLiveClickNoSleep(String loginId) {
        if 
       (InstrumentAPI.support($surgeonFlag, "36")) {return (Boolean)$surgeonFlag.surgeon$dispatch("36",new Object[]{this,loginId});}
        return getInstance(AppUtil.getApplication()).getBoolean("click_no_sleep" + loginId, true);
    }

    /**
     * A single app-wide flag, not tied to any user; an unset entry reads as false.
     */
    public void setGuideLink(boolean isGuide) {
        if 
       (InstrumentAPI.support($surgeonFlag, "39")) {$surgeonFlag.surgeon$dispatch("39",new Object[]{this,isGuide});return;}
        getInstance(AppUtil.getApplication()).setBoolean("guide_link", isGuide);
    }

    public boolean getGuideLink() {
        if 
       (InstrumentAPI.support($surgeonFlag, "38")) {return (Boolean)$surgeonFlag.surgeon$dispatch("38",new Object[]{this});}
        return getInstance(AppUtil.getApplication()).getBoolean("guide_link", false);
    }

    /**
     * App-wide, written through this instance rather than the singleton; an unset entry reads as
     * true.
     */
    public void setForegroundNotiOpen(boolean isOpen) {
        if 
       (InstrumentAPI.support($surgeonFlag, "41")) {$surgeonFlag.surgeon$dispatch("41",new Object[]{this,isOpen});return;}
        setBoolean("foreground_open", isOpen);
    }

    public boolean getForegroundNotiOpen() {
        if 
       (InstrumentAPI.support($surgeonFlag, "40")) {return (Boolean)$surgeonFlag.surgeon$dispatch("40",new Object[]{this});}
        return getBoolean("foreground_open", true);
    }

    /**
     * Overrides SharedPrefsHelper's getPreferenceName, returning the wx_data_config name kept in
     * PREF_NAME_WX.
     */
    @Override
    public String getPreferenceName() {
        if 
       (InstrumentAPI.support($surgeonFlag, "3")) {return (String)$surgeonFlag.surgeon$dispatch("3",new Object[]{this});}
        return PREF_NAME_WX;
    }

    //获取是否显示新消息提示
    public boolean getIfTipWhenNewMsg(String userId) {
			if 
       (InstrumentAPI.support($surgeonFlag, "15")) {return (Boolean)$surgeonFlag.surgeon$dispatch("15",new Object[]{this,userId});}
        // A null or empty id returns false without reading the store, so a missing id reads as off
        // even though an unset entry reads as on.
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        String key = PREFS_KEY_NEW_MSG + userId;
        // getBoolean's result is boxed into a Boolean and unboxed on return, with null mapped to
        // false; the sound, VIP, flow-ball and vibration getters repeat this shape.
        Boolean is = getBoolean(key, true);
        return null == is ? false : is;
    }

    //设置是否显示新消息提示
    public void setIfTipWhenNewMsg(String userId, boolean isTip) {
        if 
       (InstrumentAPI.support($surgeonFlag, "14")) {$surgeonFlag.surgeon$dispatch("14",new Object[]{this,userId,isTip});return;}
        // A null or empty id writes nothing.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        String key = PREFS_KEY_NEW_MSG + userId;
        setBoolean(key, isTip);
    }

    public long getLastMobileFreshTime() {
        if 
       (InstrumentAPI.support($surgeonFlag, "17")) {return (Long)$surgeonFlag.surgeon$dispatch("17",new Object[]{this});}
        // Returns 0 when no refresh time has been stored.
        return getLong(REFRESH_MOBILE_CONTACT_TIME, 0);
    }

    public void setLastMobileFreshTime(long time) {
        if 
       (InstrumentAPI.support($surgeonFlag, "16")) {$surgeonFlag.surgeon$dispatch("16",new Object[]{this,time});return;}
        setLong(REFRESH_MOBILE_CONTACT_TIME, time);
    }

    /** Keeps the server time stamp of the last contact-group list that came back. */
    public void setGroupFreshTime(int time) {
        // The int widens to long without loss before it is stored; unlike most setters here, this
        // one has no InstrumentAPI gate.
        setLong(REFRESH_GROUP_TIME, time);
    }

    public String getRecentQuickPhase() {
        if 
       (InstrumentAPI.support($surgeonFlag, "18")) {return (String)$surgeonFlag.surgeon$dispatch("18",new Object[]{this});}
        // The key is the current login id followed by ali_chat_recent_quick_phases, read from
        // UserInfoManager on each call, so the stored value follows whichever user is logged in. A
        // null login id gives a key that starts with the text null.
        return getInstance(AppUtil.getApplication()).getString(UserInfoManager.getInstance().getLoginId() + "ali_chat_recent_quick_phases");
    }

    public void setRecentQuickPhase(String id) {
        if 
       (InstrumentAPI.support($surgeonFlag, "19")) {$surgeonFlag.surgeon$dispatch("19",new Object[]{this,id});return;}
        getInstance(AppUtil.getApplication()).setString(UserInfoManager.getInstance().getLoginId() + "ali_chat_recent_quick_phases", id);
    }

    public boolean isPrefsPcAndPhoneReceiveNotify() {
        if 
       (InstrumentAPI.support($surgeonFlag, "20")) {return (Boolean)$surgeonFlag.surgeon$dispatch("20",new Object[]{this});}
        // The login id comes before the constant, so login id abc gives
        // abcpc_and_phone_receive_notify; an unset entry reads as true.
        return getInstance(AppUtil.getApplication()).getBoolean(UserInfoManager.getInstance().getLoginId() + PREFS_PC_AND_PHONE_RECEIVE_NOTIFY, true);
    }

    public void setPrefsPcAndPhoneReceiveNotify(boolean setting) {
        if 
       (InstrumentAPI.support($surgeonFlag, "21")) {$surgeonFlag.surgeon$dispatch("21",new Object[]{this,setting});return;}
        getInstance(AppUtil.getApplication()).setBoolean(UserInfoManager.getInstance().getLoginId() + PREFS_PC_AND_PHONE_RECEIVE_NOTIFY, setting);
    }

    public String getLastUserLoginId() {
        if 
       (InstrumentAPI.support($surgeonFlag, "22")) {return (String)$surgeonFlag.surgeon$dispatch("22",new Object[]{this});}
        // One app-wide entry, and setLastUserLoginId overwrites it on each call.
        return getInstance(AppUtil.getApplication()).getString(LAST_USER_LOGIN_ID);
    }

    public void setLastUserLoginId(String userId) {
        if 
       (InstrumentAPI.support($surgeonFlag, "23")) {$surgeonFlag.surgeon$dispatch("23",new Object[]{this,userId});return;}
        getInstance(AppUtil.getApplication()).setString(LAST_USER_LOGIN_ID, userId);
    }

    public boolean getWWSystemRing() {
        if 
       (InstrumentAPI.support($surgeonFlag, "25")) {return (Boolean)$surgeonFlag.surgeon$dispatch("25",new Object[]{this});}
        // App-wide and read through this instance; an unset entry reads as false.
        return getBoolean(IS_WW_SYSTEM_RING, false);
    }

    public void setWWSystemRing(boolean isSystemRing) {
        if 
       (InstrumentAPI.support($surgeonFlag, "24")) {$surgeonFlag.surgeon$dispatch("24",new Object[]{this,isSystemRing});return;}
        setBoolean(IS_WW_SYSTEM_RING, isSystemRing);
    }

    //是否开启声音提醒
    public boolean getIfUserSettingSound(String userId) {
        if 
       (InstrumentAPI.support($surgeonFlag, "6")) {return (Boolean)$surgeonFlag.surgeon$dispatch("6",new Object[]{this,userId});}
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        // Prefix plus id with no separator: user u1 gives user_setting_if_has_soundu1, the same
        // key setInitUserSettingSound writes.
        String key = PREFS_KEY_SOUND_NOTIFY + userId;
        Boolean is = getBoolean(key, true);
        return null == is ? false : is;
    }

    //是否开启VIP提醒
    public boolean getIfUserSettingVipSound(String userId) {
        if 
       (InstrumentAPI.support($surgeonFlag, "8")) {return (Boolean)$surgeonFlag.surgeon$dispatch("8",new Object[]{this,userId});}
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        String key = PREFS_KEY_VIP_SOUND_NOTIFY + userId;
        Boolean is = getBoolean(key, true);
        return null == is ? false : is;
    }

    //是否开启悬浮球
    public boolean getIfUserSettingFlowBall(String userId) {
        if 
       (InstrumentAPI.support($surgeonFlag, "7")) {return (Boolean)$surgeonFlag.surgeon$dispatch("7",new Object[]{this,userId});}
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        String key = PREFS_KEY_FLOW_BALL + userId;
        // Unlike the sound, VIP and vibration getters, this one reads an unset flow-ball entry as
        // false.
        Boolean is = getBoolean(key, false);
        return null == is ? false : is;
    }

    //是否开启震动提醒
    public boolean getIfUserSettingVibration(String userId) {
        if 
       (InstrumentAPI.support($surgeonFlag, "11")) {return (Boolean)$surgeonFlag.surgeon$dispatch("11",new Object[]{this,userId});}
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        String key = PREFS_KEY_VIBRATION_NOTIFY + userId;
        Boolean is = getBoolean(key, true);
        return null == is ? false : is;
    }

    public boolean getKeepBackGroundOnline(String userId) {
			if 
       (InstrumentAPI.support($surgeonFlag, "5")) {return (Boolean)$surgeonFlag.surgeon$dispatch("5",new Object[]{this,userId});}
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        // Of the per-user settings, only this key puts an underscore before the id: user u1 gives
        // keep_background_online_u1. An unset entry reads as true, but a null or empty id returns
        // false.
        String key = PREFG_KEY_KEEPPING_BACKGROUND_ONLINE + "_" + userId;
        return getBoolean(key, true);
    }

    /**
     * Takes the flag before the id, the reverse of the other per-user setters; because the types
     * differ, swapped arguments fail to compile.
     */
    public void setKeepBackGroundOnline(boolean isOnline, String userId) {
			if 
       (InstrumentAPI.support($surgeonFlag, "4")) {$surgeonFlag.surgeon$dispatch("4",new Object[]{this,isOnline,userId});return;}
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        String key = PREFG_KEY_KEEPPING_BACKGROUND_ONLINE + "_" + userId;
        setBoolean(key, isOnline);
    }

    //初始化设置是否开启声音提醒
    public void setInitUserSettingSound(String userId, boolean isUserSetting) {
			if 
       (InstrumentAPI.support($surgeonFlag, "9")) {$surgeonFlag.surgeon$dispatch("9",new Object[]{this,userId,isUserSetting});return;}
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // Writes the key getIfUserSettingSound reads, so afterwards that getter returns
        // isUserSetting instead of its default true; a null or empty id is ignored.
        String key = PREFS_KEY_SOUND_NOTIFY + userId;
        setBoolean(key, isUserSetting);
    }

    //初始化设置是否开启VIP提醒
    public void setInitUserSettingVipSound(String userId, boolean isUserSetting) {
			if 
       (InstrumentAPI.support($surgeonFlag, "13")) {$surgeonFlag.surgeon$dispatch("13",new Object[]{this,userId,isUserSetting});return;}
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // Shares its key with getIfUserSettingVipSound.
        String key = PREFS_KEY_VIP_SOUND_NOTIFY + userId;
        setBoolean(key, isUserSetting);
    }

    //初始化设置是否开启悬浮球
    public void setInitUserSettingFlowBall(String userId, boolean isUserSetting) {
			if 
       (InstrumentAPI.support($surgeonFlag, "10")) {$surgeonFlag.surgeon$dispatch("10",new Object[]{this,userId,isUserSetting});return;}
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // Shares its key with getIfUserSettingFlowBall, which reads an unset entry as false.
        String key = PREFS_KEY_FLOW_BALL + userId;
        setBoolean(key, isUserSetting);
    }

    //初始化设置是否开启震动提醒
    public void setInitUserSettingVibration(String userId, boolean isUserSetting) {
			if 
       (InstrumentAPI.support($surgeonFlag, "12")) {$surgeonFlag.surgeon$dispatch("12",new Object[]{this,userId,isUserSetting});return;}
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // Shares its key with getIfUserSettingVibration; the four setInit methods differ only in
        // key prefix and gate id.
        String key = PREFS_KEY_VIBRATION_NOTIFY + userId;
        setBoolean(key, isUserSetting);
    }
}
