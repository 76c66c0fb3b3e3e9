/*
 * Static helpers that read and write per-user settings in the app-wide CommonPreferences store: a
 * buyer/seller role string, four on/off switches, a cache-clear timestamp and an image quality
 * mode. Each setting is one fixed preference key shared by a getter and a writer, so a value
 * stored by one is read back by its counterpart under the same key. Methods that carry a numeric
 * id first ask InstrumentAPI whether the static ISurgeon handles that id and, if so, return
 * whatever surgeon$dispatch produces instead of running the body; the image-mode methods have no
 * such check. isToday is the one pure calculation, comparing calendar dates.
 */
package com.alibaba.wireless.v5.myali;

import android.text.TextUtils;
import android.text.format.Time;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.util.AppUtil;

public class MyAliTools {
    /**
     * Copied into a local at the start of each checked method; when InstrumentAPI.support accepts
     * it for that method's id, the rest of the body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    public static final String TAG = "myalilog";

    /**
     * 读取配置表信息的用户配置
     *
     * @param key 名称
     */
    public static String getUserConfigration(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String)surgeon.surgeon$dispatch("1", new Object[]{key});
        }
        // A missing key comes back as "0", not null, so "0" means unset; isBuyer and isSeller
        // depend on this default.
        return CommonPreferences.getInstance(AppUtil.getApplication()).getString(key, "0");
    }

    /**
     * 配置表信息的用户配置
     *
     * @param value 值
     */
    public static void writeUserConfigration(String key, String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{key, value});
            return;
        }
        CommonPreferences.getInstance(AppUtil.getApplication()).setString(key, value);
    }

    /**
     * 获取我的阿里 买家卖家身份
     */
    public static boolean isBuyer() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (boolean)surgeon.surgeon$dispatch("3", new Object[0]);
        }
        String result = getUserConfigration("mKey_actor");
        // An unset role (empty or the "0" default) counts as buyer; otherwise only the exact,
        // case-sensitive "BUYER" does, so "SELLER" or "buyer" gives false.
        if (TextUtils.isEmpty(result) || "0".equals(result)) {
            return true;// 默认是买家
        } else {
            return "BUYER".equals(result);
        }
    }

    /**
     * 获取我的阿里 买家卖家身份
     */
    public static boolean isSeller() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (boolean)surgeon.surgeon$dispatch("4", new Object[0]);
        }
        boolean result = false;// 默认为false
        String name = getUserConfigration("mKey_actor");
        // Only the exact "SELLER" gives true. With an unset role isBuyer is true and isSeller
        // false, while an unknown value such as "ADMIN" makes both false.
        if (TextUtils.isEmpty(name) || "0".equals(name)) {
            result = false;
        } else {
            result = "SELLER".equals(name);
        }
        return result;
    }

    /**
     * 在线状态
     */
    public static boolean isOnline() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (boolean)surgeon.surgeon$dispatch("5", new Object[0]);
        }
        return CommonPreferences.getInstance(AppUtil.getApplication()).getBoolean("online", false);
    }

    /**
     * 震动
     */
    public static boolean isVibrate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (boolean)surgeon.surgeon$dispatch("6", new Object[0]);
        }
        return CommonPreferences.getInstance(AppUtil.getApplication()).getBoolean("vibrate", false);
    }

    /**
     * 声音
     */
    public static boolean isMusic() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (boolean)surgeon.surgeon$dispatch("7", new Object[0]);
        }
        return CommonPreferences.getInstance(AppUtil.getApplication()).getBoolean("music", false);
    }

    /**
     * 资料保护
     */
    public static boolean isProtect() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (boolean)surgeon.surgeon$dispatch("8", new Object[0]);
        }
        // Unlike the other three switches, protection defaults to true when it has never been
        // written.
        return CommonPreferences.getInstance(AppUtil.getApplication()).getBoolean("protect", true);
    }

    /**
     * 在线状态
     */
    public static void writeOnline(boolean online) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{online});
            return;
        }
        CommonPreferences.getInstance(AppUtil.getApplication()).setBoolean("online", online);
    }

    /**
     * 震动
     */
    public static void writeVibrate(boolean vibrate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{vibrate});
            return;
        }
        CommonPreferences.getInstance(AppUtil.getApplication()).setBoolean("vibrate", vibrate);
    }

    /**
     * 声音
     */
    public static void writeMusic(boolean music) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{music});
            return;
        }
        CommonPreferences.getInstance(AppUtil.getApplication()).setBoolean("music", music);
    }

    /**
     * 资料保护
     */
    public static void writeProtect(boolean protect) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{protect});
            return;
        }
        CommonPreferences.getInstance(AppUtil.getApplication()).setBoolean("protect", protect);
    }

    /**
     * Builds two android.text.format.Time values in the default time zone, one from the given
     * epoch millis and one for now, and treats them as the same day only when year, month and day
     * of month all match. Time of day is ignored, so 00:01 and 23:59 on the same local date both
     * count, while one minute before the latest local midnight does not.
     */
    public static boolean isToday(long timeInMillis) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (boolean)surgeon.surgeon$dispatch("13", new Object[]{timeInMillis});
        }
        Time time = new Time();
        time.set(timeInMillis);

        Time today = new Time();
        today.setToNow();
        return today.year == time.year && today.month == time.month && today.monthDay == time.monthDay;
    }

    /**
     * 清理缓存时间
     *
     * @param time
     */
    public static void writeClearCacheTime(long time) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{time});
            return;
        }
        CommonPreferences.getInstance(AppUtil.getApplication()).setLong("clearCacheTime", time);
    }

    /**
     * 读取清理缓存时间
     *
     */
    public static long getClearCacheTimeTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (long)surgeon.surgeon$dispatch("15", new Object[0]);
        }
        // Returns 0 until writeClearCacheTime has stored a value, so 0 stands for no recorded
        // time.
        return CommonPreferences.getInstance(AppUtil.getApplication()).getLong("clearCacheTime", 0);
    }

    /**
     * 图片质量: one of "auto", "high", "medium", "low"; automatic until the user picks one.
     */
    private static String getImageMode() {
        return CommonPreferences.getInstance(AppUtil.getApplication()).getString("image_mode", "auto");
    }

    private static void writeImageMode(String mode) {
        CommonPreferences.getInstance(AppUtil.getApplication()).setString("image_mode", mode);
    }

    /**
     * Each isX compares the stored mode with one literal, so exactly one of the four is true while
     * the stored value is one of them; any other stored string makes all four false.
     */
    public static boolean isAuto() {
        return "auto".equals(getImageMode());
    }

    public static boolean isHigh() {
        return "high".equals(getImageMode());
    }

    public static boolean isMedium() {
        return "medium".equals(getImageMode());
    }

    public static boolean isLow() {
        return "low".equals(getImageMode());
    }

    /**
     * Each writer stores its literal through writeImageMode, so the matching isX reads true
     * afterwards.
     */
    public static void writeAuto() {
        writeImageMode("auto");
    }

    public static void writeHigh() {
        writeImageMode("high");
    }

    public static void writeMedium() {
        writeImageMode("medium");
    }

    public static void writeLow() {
        writeImageMode("low");
    }
}
