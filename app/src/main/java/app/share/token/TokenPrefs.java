/*
 * Reads and writes values in the private SharedPreferences file "token.txt"; each write opens an
 * editor and applies the change asynchronously.
 */
package app.share.token;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 文件化工具操作
 */
public final class TokenPrefs {

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("token." + "txt", Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String str, String str2) {
        if (context != null && str != null) {
            // A null or empty value is ignored, so this method never clears an existing entry.
            if (!TextUtils.isEmpty(str2)) {
                SharedPreferences.Editor edit = getPrefs(context).edit();
                edit.putString(str, str2);
                edit.apply();
            }
        }
    }

    public static String getString2(Context context, String str) {
        // The getters do not check the context for null, and they return an empty string or false
        // when the key is absent.
        return getPrefs(context).getString(str, "");
    }

    public static void putBoolean(Context context, String str, boolean z) {
        if (context != null && str != null) {
            SharedPreferences.Editor edit = getPrefs(context).edit();
            edit.putBoolean(str, z);
            edit.apply();
        }
    }

    public static boolean getBoolean2(Context context, String str) {
        return getPrefs(context).getBoolean(str, false);
    }

    public static void putPicSaveTime(Context context, long value) {
        if (context != null) {
            SharedPreferences.Editor edit = getPrefs(context).edit();
            // The time is stored under the fixed key "savePicTime".
            edit.putLong("savePicTime", value);
            edit.apply();
        }
    }

}
