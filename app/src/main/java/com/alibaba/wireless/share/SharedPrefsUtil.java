/*
 * Thin helpers over one private SharedPreferences file named token.txt, holding sets, strings,
 * longs and booleans under the key constants below. Writes use apply, so they take effect in
 * memory at once and reach disk in the background. Reads return fixed defaults when a key is
 * absent.
 */
package com.alibaba.wireless.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class SharedPrefsUtil {

    public static final String FILE_NAME = "token.txt";

    public static final String TOKEN_NAME = "tokens";

    public static final String ISSHOWTOKEN_NAME = "isShowMyToken";

    public static final String ISAPPFOREGROUND = "isappforeground";

    public static final String WX_SHARE_PREVIEW = "wx_share_preview";

    private static SharedPreferences getSharePrefs(Context context) {
        return context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * Never returns null: an absent key gives a new empty HashSet. A set read from preferences
     * must not be changed in place; copy it before editing it and passing it to setSet.
     */
    public static Set<String> getSet(Context context, String key) {
        Set<String> temp = getSharePrefs(context).getStringSet(key, null);
        if (temp == null) {
            temp = new HashSet<String>();
        }
        return temp;
    }

    public static void setSet(Context context, String key, Set<String> set) {
        if (context == null || key == null || set == null) {
            return;
        }
        Editor editor = getSharePrefs(context).edit();
        editor.putStringSet(key, set);
        editor.apply();
    }
    /**
     * The getters use context directly, so they need a non-null context, while the setters return
     * silently on a null context or key. Absent keys read as "", 0 or false.
     */
    public static String getString(Context context, String key) {
        return getSharePrefs(context).getString(key, "");
    }
    public static long getLong(Context context, String key) {
        return getSharePrefs(context).getLong(key, 0);
    }
    public static void putBoolean(Context context, String key, boolean value) {
        if (context == null || key == null)
            return;
        Editor editor = getSharePrefs(context).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
    public static boolean getBoolean(Context context, String key) {
        return getSharePrefs(context).getBoolean(key, false);
    }
    /**
     * 保存String数据
     */
    public static void putString(Context context, String key, String value) {
        // A null or empty value is skipped rather than stored, so this call never clears or
        // overwrites an existing string with an empty one.
        if (context == null || key == null || TextUtils.isEmpty(value)){
            return ;
        }
        Editor editor = getSharePrefs(context).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void putLong(Context context, String key, long value) {
        if (context == null || key == null)
            return;
        Editor editor = getSharePrefs(context).edit();
        editor.putLong(key, value);
        editor.apply();
    }
}
