package com.alibaba.wireless.safemode;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * What the safe mode remembers of past crashes, kept in its own preferences file so that it
 * survives the crash: launch crashes (before the launch watchdog saw the first page), the last
 * normal crash by its stack hash, and when and how often safe mode was entered today.
 */
public class CrashModel {
    private static final String PREFS = "safe_mode_crash";
    private static final String KEY_LAUNCH_CRASH_COUNT = "launch_crash_count";
    private static final String KEY_LAUNCH_CRASH_ENABLE = "launch_crash_enable";
    private static final String KEY_NORMAL_CRASH_ENABLE = "normal_crash_enable";
    private static final String KEY_NORMAL_CRASH_HASH = "normal_crash_hash";
    private static final String KEY_SAFE_MODE_TIME = "safe_mode_time";
    private static final String KEY_SAFE_MODE_DAY = "safe_mode_day";
    private static final String KEY_SAFE_MODE_DAY_COUNT = "safe_mode_day_count";

    /** Safe mode opens again only this long after the last time. */
    private static final long INTERVAL_MILLIS = 30 * 60 * 1000L;
    /** At most this many safe-mode entries a day for normal crashes. */
    private static final int DAY_FREQUENCY_LIMIT = 3;

    private static volatile CrashModel sInstance;
    private final SharedPreferences prefs;

    private CrashModel(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static CrashModel getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CrashModel.class) {
                if (sInstance == null) {
                    sInstance = new CrashModel(context);
                }
            }
        }
        return sInstance;
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public boolean isLaunchCrashEnable() {
        return prefs.getBoolean(KEY_LAUNCH_CRASH_ENABLE, true);
    }

    public boolean isNormalCrashEnable() {
        return prefs.getBoolean(KEY_NORMAL_CRASH_ENABLE, true);
    }

    /** Whether a launch crash was recorded before, so that this one is the second in a row. */
    public boolean isLaunchCrashTwice() {
        return prefs.getInt(KEY_LAUNCH_CRASH_COUNT, 0) > 0;
    }

    public void launchCrashOnce() {
        prefs.edit().putInt(KEY_LAUNCH_CRASH_COUNT, prefs.getInt(KEY_LAUNCH_CRASH_COUNT, 0) + 1).commit();
    }

    public void clearLaunchCrash() {
        prefs.edit().remove(KEY_LAUNCH_CRASH_COUNT).apply();
    }

    /** Whether the last normal crash had the same stack hash. */
    public boolean isNormalCrashTwice(int hashCode) {
        return prefs.contains(KEY_NORMAL_CRASH_HASH) && prefs.getInt(KEY_NORMAL_CRASH_HASH, 0) == hashCode;
    }

    public void normalCrashOnce(int hashCode) {
        prefs.edit().putInt(KEY_NORMAL_CRASH_HASH, hashCode).commit();
    }

    public boolean isLastSafeModeTimeIn30Min() {
        long last = prefs.getLong(KEY_SAFE_MODE_TIME, 0L);
        return last > 0 && System.currentTimeMillis() - last < INTERVAL_MILLIS;
    }

    public boolean isSafeModeSameDay() {
        return today().equals(prefs.getString(KEY_SAFE_MODE_DAY, null));
    }

    public boolean isBeyondFrequencyLimit() {
        return isSafeModeSameDay() && prefs.getInt(KEY_SAFE_MODE_DAY_COUNT, 0) >= DAY_FREQUENCY_LIMIT;
    }

    /** Whether enough time has passed since safe mode was last entered. */
    public boolean isBeyondIntervalLimit() {
        return !isLastSafeModeTimeIn30Min();
    }

    /** Records one more safe-mode entry today, now; the crash records that led to it are cleared. */
    public void storeEnterSafeModeContext() {
        int count = isSafeModeSameDay() ? prefs.getInt(KEY_SAFE_MODE_DAY_COUNT, 0) : 0;
        prefs.edit()
                .putLong(KEY_SAFE_MODE_TIME, System.currentTimeMillis())
                .putString(KEY_SAFE_MODE_DAY, today())
                .putInt(KEY_SAFE_MODE_DAY_COUNT, count + 1)
                .remove(KEY_LAUNCH_CRASH_COUNT)
                .remove(KEY_NORMAL_CRASH_HASH)
                .commit();
    }

    /** Starts a new day's count with this safe-mode entry. */
    public void resetSafeModeContext() {
        prefs.edit()
                .putLong(KEY_SAFE_MODE_TIME, System.currentTimeMillis())
                .putString(KEY_SAFE_MODE_DAY, today())
                .putInt(KEY_SAFE_MODE_DAY_COUNT, 1)
                .remove(KEY_LAUNCH_CRASH_COUNT)
                .remove(KEY_NORMAL_CRASH_HASH)
                .commit();
    }
}
