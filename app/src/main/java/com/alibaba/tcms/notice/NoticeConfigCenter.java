/*
 * Holds the notification settings: icons, sound, vibrate, badge, app name and a start/end time
 * window. The first getInstance creates the single instance, which loads any values saved under
 * "notification_config". Each setter reads one value from a Bundle, stores it in the field and
 * saves it with apply, so the write to disk happens asynchronously. The same short keys are used
 * for the Bundle and for the preferences. SysUtil.sApp must be set before the first getInstance.
 */
package com.alibaba.tcms.notice;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.tcms.utils.PushLog;
import com.alibaba.tcms.xpushmodel.XPushMsgStatisticDataManager;
import com.alibaba.wxlib.util.ApplicationBuildInfo;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Iterator;
import java.util.Map;

/**
 * 消息推送配置中心
 */
public class NoticeConfigCenter {
    private static final String TAG = "NoticeConfigCenter";
    /**
     * These keys name both the Bundle entries the setters read and the preference entries that
     * parseConfigs reads back, so renaming one changes both.
     */
    public static final String SMALL_ICON_KEY = "SIC";
    public static final String LARGE_ICON_KEY = "LIC";
    public static final String SOUND_ID_KEY = "SID";
    public static final String SOUND_NAME_KEY = "SN";
    public static final String NEED_SOUND_KEY = "NS";
    public static final String NEED_VIBRATE_KEY = "NV";
    public static final String NEED_BADGER_KEY = "NB";
    public static final String APP_NAME_KEY = "AN";
    public static final String START_HOUR_KEY = "SH";
    public static final String START_MIN_KEY = "SM";
    public static final String END_HOUR_KEY = "EH";
    public static final String END_MIN_KEY = "EM";

    private SharedPreferences notificationConfigPrefs;
    private String appName;
    private int smallIconId;

    private int largeIconId;
    private int soundId;
    private String soundName;
    /**
     * The three flags default to true and the time fields to -1 until a saved or set value
     * replaces them.
     */
    private boolean needSound = true;
    private boolean needVibrate = true;
    private boolean needBadger = true;
    private int startHour = -1;
    private int startMin = -1;
    private int endHour = -1;
    private int endMin = -1;

    static {
        ReportUtil.addClassCallTime(-153194995);
    }

    /**
     * The instance is built when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    private static class NoticeConfigCenterHolder {
        private static NoticeConfigCenter instance;

        static {
            ReportUtil.addClassCallTime(1862076050);
            instance = new NoticeConfigCenter();
        }
    }


    private NoticeConfigCenter() {
        //先取默认应用名，再用已保存的配置覆盖
        appName = ApplicationBuildInfo.getAppName();
        parseConfigs();
    }

    public static NoticeConfigCenter getInstance() {
        return NoticeConfigCenterHolder.instance;
    }

    public String getAppName() {
        return appName;
    }

    public int getSmallIconId() {
        return smallIconId;
    }

    /**
     * A Bundle without the key gives 0, and that 0 is stored and saved. The bundle must be
     * non-null. Unlike loading, this does not update XPushMsgStatisticDataManager.iconResId.
     */
    public void setSmallIconId(Bundle iconBundle) {
        this.smallIconId = iconBundle.getInt(SMALL_ICON_KEY);
        notificationConfigPrefs.edit().putInt(SMALL_ICON_KEY, smallIconId).apply();
        PushLog.d(TAG, "setSmallIconId:" + smallIconId);
    }

    public int getLargeIconId() {
        return largeIconId;
    }

    public void setLargeIconId(Bundle iconBundle) {
        this.largeIconId = iconBundle.getInt(LARGE_ICON_KEY);
        notificationConfigPrefs.edit().putInt(LARGE_ICON_KEY, largeIconId).apply();
    }

    public int getSoundId() {
        return soundId;
    }

    /**
     * A zero id, including a missing key, is ignored and the previous sound id is kept.
     */
    public void setSoundId(Bundle soundNameBundle) {
        int id = soundNameBundle.getInt(SOUND_ID_KEY);
        if (id != 0) {
            this.soundId = id;
            notificationConfigPrefs.edit().putInt(SOUND_ID_KEY, soundId).apply();
        }
        PushLog.d(TAG, "setSoundId:" + id);
    }

    public String getSoundName() {
        return soundName;
    }

    /**
     * A null or empty name is ignored and the previous name is kept.
     */
    public void setSoundName(Bundle soundNameBundle) {
        String name = soundNameBundle.getString(SOUND_NAME_KEY);
        if (!TextUtils.isEmpty(name)) {
            this.soundName = name;
            notificationConfigPrefs.edit().putString(SOUND_NAME_KEY, soundName).apply();
        }
        PushLog.d(TAG, "setSoundName:" + name);
    }

    public boolean isNeedSound() {
        return needSound;
    }

    public void setNeedSound(Bundle needSoundBundle) {
        // Bundle.getBoolean returns false for a missing key, so a bundle without NS turns sound
        // off and saves that. The same applies to the vibrate and badge setters below.
        this.needSound = needSoundBundle.getBoolean(NEED_SOUND_KEY);
        notificationConfigPrefs.edit().putBoolean(NEED_SOUND_KEY, needSound).apply();
    }

    public boolean isNeedVibrate() {
        return needVibrate;
    }

    public void setNeedVibrate(Bundle needVibrateBundle) {
        this.needVibrate = needVibrateBundle.getBoolean(NEED_VIBRATE_KEY);
        notificationConfigPrefs.edit().putBoolean(NEED_VIBRATE_KEY, needVibrate).apply();
    }

    public boolean isNeedBadger() {
        return needBadger;
    }

    public void setNeedBadger(Bundle needBadgerBundle) {
        this.needBadger = needBadgerBundle.getBoolean(NEED_BADGER_KEY);
        notificationConfigPrefs.edit().putBoolean(NEED_BADGER_KEY, needBadger).apply();
    }

    /**
     * All four values are read and saved together in one edit. A missing key gives 0, so an empty
     * bundle saves 0:00 to 0:00 rather than -1.
     */
    public void setNoticeTimeDuration(Bundle timeDurationBundle) {
        startHour = timeDurationBundle.getInt(START_HOUR_KEY);
        startMin = timeDurationBundle.getInt(START_MIN_KEY);
        endHour = timeDurationBundle.getInt(END_HOUR_KEY);
        endMin = timeDurationBundle.getInt(END_MIN_KEY);
        notificationConfigPrefs.edit().putInt(START_HOUR_KEY, startHour).putInt(START_MIN_KEY, startMin).putInt(END_HOUR_KEY, endHour).putInt(END_MIN_KEY, endMin).apply();
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMin() {
        return startMin;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMin() {
        return endMin;
    }

    /**
     * Copies each saved entry into its field and ignores keys it does not recognise. The casts
     * expect the types the setters wrote: int, boolean or String. AN is read here but never
     * written by this class, so appName changes only if something else saved it.
     */
    private void parseConfigs() {
        notificationConfigPrefs = IMPrefsTools.getPreferences(SysUtil.sApp, "notification_config");
        Map configMap = (Map) notificationConfigPrefs.getAll();
        if (configMap != null) {
            for (Iterator iter = configMap.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry element = (Map.Entry) iter.next();
                if (((String) element.getKey()).equals(APP_NAME_KEY)) {
                    appName = (String) element.getValue();
                } else if (((String) element.getKey()).equals(SMALL_ICON_KEY)) {
                    smallIconId = (int) element.getValue();

                    // The small icon is also copied into XPushMsgStatisticDataManager, but only
                    // when the configuration is loaded.
                    XPushMsgStatisticDataManager.iconResId = (int) element.getValue();
                } else if (((String) element.getKey()).equals(LARGE_ICON_KEY)) {
                    largeIconId = (int) element.getValue();
                } else if (((String) element.getKey()).equals(SOUND_ID_KEY)) {
                    soundId = (int) element.getValue();
                } else if (((String) element.getKey()).equals(SOUND_NAME_KEY)) {
                    soundName = (String) element.getValue();
                } else if (((String) element.getKey()).equals(NEED_BADGER_KEY)) {
                    needBadger = (boolean) element.getValue();
                } else if (((String) element.getKey()).equals(NEED_SOUND_KEY)) {
                    needSound = (boolean) element.getValue();
                } else if (((String) element.getKey()).equals(NEED_VIBRATE_KEY)) {
                    needVibrate = (boolean) element.getValue();
                } else if (((String) element.getKey()).equals(START_HOUR_KEY)) {
                    startHour = (int) element.getValue();
                } else if (((String) element.getKey()).equals(START_MIN_KEY)) {
                    startMin = (int) element.getValue();
                } else if (((String) element.getKey()).equals(END_HOUR_KEY)) {
                    endHour = (int) element.getValue();
                } else if (((String) element.getKey()).equals(END_MIN_KEY)) {
                    endMin = (int) element.getValue();
                }
            }
        }
    }
}
