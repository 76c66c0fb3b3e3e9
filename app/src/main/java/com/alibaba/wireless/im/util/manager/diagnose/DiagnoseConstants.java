/*
 * String ids are used as ItemModel.id and targetUrl by the diagnose operations. SilentStatusAction
 * and SystemNotificationAction forward those values to IMNavHelp.startMsgActivity, and
 * WWNotifyAction passes the id to MessageMonitorManager.setStatus. Because of this, changing a
 * value changes which switch or page those calls act on.
 */
package com.alibaba.wireless.im.util.manager.diagnose;

public class DiagnoseConstants {
    public static final String RING_MESSAGE_NOTIFY = "ringMessageNotify";
    public static final String NEW_MESSAGE_NOTIFY = "newMessageNotify";
    public static final String VIBRATE_MESSAGE_NOTIFY = "vibrateMessageNotify";
    /** 声音 and 震动开关 */
    public static final String SWITCH_SOUND_AND_VIRBATE = "switchSoundAndVirbate";
    /** 系统开关 - 声音 and 震动 */
    public static final String SWITCH_SOUND_AND_VIRBATE_IN_SYS = "switchSoundAndVirbateInSys";
    /** 声音 and 震动 通知 (系统 + app开关) */
    public static final String SWITCH_SOUND_NOTIFY_IN_SYS = "switchSoundNotifyInSys";
    /** 震动 通知 (系统 + app开关) */
    public static final String SWITCH_VIRBATE_NOTIFY_IN_SYS = "switchVirbateNotifyInSys";
    /** 系统开关 - 声音 */
    public static final String SWITCH_SOUND_IN_SYS = "switchSoundInSys";
    /** 系统开关 - 通知 */
    public static final String SWITCH_NOTIFY_IN_SYS = "switchNotifyInSys";
    /**
     * SilentStatusOperation uses this id for two different prompts: one when the phone is in
     * silent mode, and one when the ringer is in neither silent nor normal mode.
     */
    public static final String SOUND_IN_SYS = "soundInSys";
    public static final String VIRBATE_IN_SYS = "virbateInSys";
    /** app开关 - 开关 */
    public static final String NOTIFY_NEW_MSG = "notifyNewMsg";
    /** app开关 - 声音 and 震动 */
    public static final String SOUND_AND_VIRBATE_IN_APP_WITH_MSG = "soundAndVirbateInAppWithMsg";
    /** app开关 - 震动 */
    public static final String VIRBATE_IN_APP_WITH_MSG = "virbateInAppWithMsg";
    /** app开关 - 声音 */
    public static final String SOUND_IN_APP_WITH_MSG = "soundInAppWithMsg";

    /**
     * Used when both the chat sound and the chat vibration are off. This id is passed unchanged to
     * setStatus to turn both back on.
     */
    public static final String SOUND_AND_VIRBATE_IN_APP_WITH_WANGWANG = "soundAndVirbateInAppWithWangWang";
    /** app开关 - 震动 */
    public static final String VIRBATE_IN_APP_WITH_WANGWANG = "virbateInAppWithWangWang";
    /** app开关 - 声音 */
    public static final String SOUND_IN_APP_WITH_WANGWANG = "soundInAppWithWangWang";

    /**
     * Of this keep-live group, only KEY_KEEP_LIVE_OPEN is used here, as the id of the
     * KeepLiveOperation prompt.
     */
    public static final String KEY_NEED_SHOW_KEEP_LIVE_TIPS = "need_show_keep_live";
    public static final String KEY_KEEP_LIVE_CLICK_KEEP_LIVE = "click_keep_live";
    public static final String KEY_KEEP_LIVE_CLICK_NO_SLEEP = "click_no_sleep";
    public static final String KEY_KEEP_LIVE_CLICK_BATTERY = "click_battrey";
    public static final String KEY_KEEP_LIVE_FEED_BACK_SHOW = "feed_back_show_keep_live";
    public static final String KEY_KEEP_LIVE_FEED_BACK_SHOW_COUNT = "feed_back_show_keep_live_count";
    public static final String KEY_FOREGROUND_OPEN = "foreground_open";
    public static final String KEY_KEEP_LIVE_OPEN = "keep_live_open";
    /**
     * Id of the battery-optimization prompt built by DozeSettingOperation.
     */
    public static final String DOZE_SETTING = "doze_setting";
    public static final String GUIDE_LINK = "guide_link";
    /** 新消息通知（系统开关） **/
    public static final String KEY_NEW_MESSAGE_SETTING = "new_message_setting";


}
