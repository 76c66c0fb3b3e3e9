/*
 * Static typed getters and setters over one private SharedPreferences file, with the key names
 * callers use declared as constants here. Every method opens the file by the same name, so a value
 * written through one method is visible to all others under its key. Writes go through apply,
 * which updates memory at once and saves in the background. The exception is setIntSync, which
 * commits to disk before returning.
 */
package com.alibaba.wireless.anchor.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.belrevia.Dog;

public class SharedPreferencesHelper {
    /**
     * Every method reads and writes this single file; changing the name would hide all values
     * saved so far.
     */
    private static final String SHARE_PREFERENCE_NAME = "taolive";

    /**
     * A key must always be read with the same type it was written with, since SharedPreferences
     * throws ClassCastException on a type mismatch.
     */
    public static final String KEY_ONE_DEAL_ADVANCE = "key_one_deal_advance";
    public static final String KEY_AUDIT_FREE_DIALOG_ADVANCE = "key_audit_free_dialog_advance";
    public static final String KEY_CREATE_LIVE_BEAUTY = "key_create_live_beauty";
    public static final String KEY_CREATE_LIVE_WHITEN = "key_create_live_whiten";
    public static final String KEY_ONE_DEAL_LIVE = "key_one_deal_live";
    public static final String KEY_AUDIT_FREE_DIALOG_CREATE = "key_audit_free_dialog_create";
    public static final String KEY_CLICKED_LIVE_TO_FRONT = "how_to_live_to_front";
    public static final String KEY_CLICKED_SHOOT_VIDEO_CARD = "shoot_video_card";
    public static final String KEY_LIVE_COLUMN_ID = "live_column_id";
    public static final String KEY_LIVE_CHANNEL_ID = "live_channel_id";
    public static final String KEY_LIVE_CHANNEL = "live_channel";
    public static final String KEY_LIVE_IS_HD = "live_is_hd";

    public static final String KEY_LIVE_NEW_ITEM_TIPS = "new_item_live";
    public static final String KEY_LIVE_SWITCH_MIRROR = "live_switch_mirror";
    public static final String KEY_LIVE_SCREEN_IS_LANDSCAPE = "live_screen_is_landscape";

    public static final String KEY_LIVE_SEARCH_HISTORY = "live_search_history";

    public static final String KEY_ANCHOR_BOTTOM_TABS_INFO = "key_anchor_bottom_tabs_info";

    public static final String KEY_LOCATION = "location";
    public static final String KEY_ANIMATE_DAY_COUNT = "animate_day_start_count";

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public static void setString(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns an empty string, not null, when the key is absent, so a missing value reads the same
     * as a stored empty one.
     */
    public static String getString(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    public static void setBoolean(Context context, String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Absent keys read as false.
     */
    public static boolean getBoolean(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, false);
    }

    public static void setLong(Context context, String key, long value) {
        SharedPreferences preferences = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Absent keys read as 0.
     */
    public static long getLong(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        return preferences.getLong(key, 0L);
    }

    public static void setInt(Context context, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Same write as setInt, but commit blocks until the value is on disk; its boolean result is
     * discarded.
     */
    public static void setIntSync(Context context, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Unlike the other getters, the default for a missing key comes from the caller.
     */
    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences preferences = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        return preferences.getInt(key, defValue);
    }
}
