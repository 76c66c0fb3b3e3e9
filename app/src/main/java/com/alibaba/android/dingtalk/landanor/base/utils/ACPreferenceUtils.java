/*
 * Wraps Android SharedPreferences with static helpers that read, write, remove and clear keyed
 * values in a named preference file. Every helper first resolves a SharedPreferences through the
 * two-argument getSharedPreferences, which falls back to the application context and to a default
 * file name. When no preferences can be opened, writers return silently and readers return the
 * caller's default. Writers come in two kinds: set methods that always apply, and commit methods
 * whose write mode depends on the calling thread. The string-set helpers only ever use the default
 * file.
 */
package com.alibaba.android.dingtalk.landanor.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.landanor.base.log.ACLog;

import java.util.Set;

public class ACPreferenceUtils {
    /**
     * File name used whenever a caller passes a null or empty name, so all overloads without a
     * name share this one file.
     */
    private static final String PREF_NAME_DEFAULT = "ACPrefUtils";


    /**
     * Both arguments are null here, so the call resolves to the application context and the
     * default file.
     */
    public static SharedPreferences getSharedPreferences() {
        return getSharedPreferences(null, null);
    }


    public static SharedPreferences getSharedPreferences(Context context) {
        return getSharedPreferences(context, null);
    }

    /**
     * 获取preference
     *
     * @param name sp 文件名称
     * @return sp 文件对象
     */
    public static SharedPreferences getSharedPreferences(String name) {
        return getSharedPreferences(null, name);
    }

    /**
     * 获取preference
     *
     * @param context 上下文
     * @param name    sp 文件名称
     * @return sp 文件对象
     */
    public static SharedPreferences getSharedPreferences(Context context, String name) {
        // A null context is replaced by the application context, so callers may pass null or use
        // the overloads without a context.
        if (context == null) {
            context = ACUtils.getApplicationContext();
        }

        // Returns null when no application context is available yet; every helper below treats
        // null as "skip the write" or "return the default".
        if (context == null) {
            return null;
        }

        // TextUtils.isEmpty covers both null and "", so getSharedPreferences("") and
        // getSharedPreferences((String) null) open the same default file.
        if (TextUtils.isEmpty(name)) {
            name = PREF_NAME_DEFAULT;
        }

        SharedPreferences result = null;
        // Any Throwable from the platform call is logged and swallowed, leaving result null for
        // the caller to handle.
        try {
            result = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        } catch (Throwable e) {
            ACLog.e(e.getLocalizedMessage(), e);
        }
        return result;
    }

    public static void setString(String key, String val) {
        setString(null, key, val);
    }

    /**
     * Every set helper follows this pattern: apply updates the in-memory map at once and writes to
     * disk asynchronously, so no success or failure is reported.
     */
    public static void setString(String name, String key, String val) {
        SharedPreferences sp = getSharedPreferences(name);

        if (sp == null) {
            return;
        }

        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, val);
        editor.apply();
    }

    public static void commitString(String key, String val) {
        commitString(null, key, val);
    }

    /**
     * Every commit helper follows this pattern and differs from the set helpers only in the write
     * step below.
     */
    public static void commitString(String name, String key, String val) {
        SharedPreferences sp = getSharedPreferences(name);

        if (sp == null) {
            return;
        }

        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, val);
        // commit blocks until the disk write finishes. On the main thread apply is used so the UI
        // thread does not wait. On other threads commit makes the value reach disk before the
        // method returns.
        if (ACUtils.isMainThread()) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * The default here is "" rather than null; getString("k") becomes getString(null, "k", "") and
     * reads from the default file.
     */
    public static String getString(String key) {
        return getString(null, key, "");
    }

    public static String getString(String key, String defValue) {
        return getString(null, key, defValue);
    }

    public static String getString(String name, String key, String defValue) {
        SharedPreferences sp = getSharedPreferences(name);

        if (sp == null) {
            return defValue;
        }

        // If the key holds a value of another type, SharedPreferences throws ClassCastException,
        // and this method does not catch it.
        return sp.getString(key, defValue);
    }

    public static void setInt(String key, int val) {
        setInt(null, key, val);
    }

    public static void setInt(String name, String key, int val) {
        SharedPreferences sp = getSharedPreferences(name);

        if (sp == null) {
            return;
        }

        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, val);
        editor.apply();
    }

    public static void commitInt(String key, int val) {
        commitInt(null, key, val);
    }

    public static void commitInt(String name, String key, int val) {
        SharedPreferences sp = getSharedPreferences(name);

        if (sp == null) {
            return;
        }

        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, val);
        if (ACUtils.isMainThread()) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * An absent key and a stored 0 both read as 0 through this overload.
     */
    public static int getInt(String key) {
        return getInt(null, key, 0);
    }

    public static int getInt(String key, int defValue) {
        return getInt(null, key, defValue);
    }

    public static int getInt(String name, String key) {
        return getInt(name, key, 0);
    }

    /**
     * defValue is returned both when the key is absent and when no preferences could be opened, so
     * callers cannot tell these cases apart.
     */
    public static int getInt(String name, String key, int defValue) {
        SharedPreferences sp = getSharedPreferences(name);

        if (sp == null) {
            return defValue;
        }

        return sp.getInt(key, defValue);
    }

    public static void setLong(String key, long val) {
        setLong(null, key, val);
    }

    public static void setLong(String name, String key, long val) {
        SharedPreferences sp = getSharedPreferences(name);

        if (sp == null) {
            return;
        }

        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, val);
        editor.apply();
    }

    public static void commitLong(String key, long val) {
        commitLong(null, key, val);
    }

    public static void commitLong(String name, String key, long val) {
        SharedPreferences sp = getSharedPreferences(name);

        if (sp == null) {
            return;
        }

        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, val);
        if (ACUtils.isMainThread()) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public static long getLong(String key) {
        return getLong(null, key, 0);
    }

    public static long getLong(String key, long defValue) {
        return getLong(null, key, defValue);
    }

    public static long getLong(String name, String key) {
        return getLong(name, key, 0);
    }

    /**
     * Reads go through the same resolution as writes, so a value written with a given name must be
     * read with that same name.
     */
    public static long getLong(String name, String key, long defValue) {
        SharedPreferences sp = getSharedPreferences(name);

        if (sp == null) {
            return defValue;
        }

        return sp.getLong(key, defValue);
    }


    public static void setFloat(String key, float val) {
        setFloat(null, key, val);
    }

    public static void setFloat(String name, String key, float val) {
        SharedPreferences sp = getSharedPreferences(name);

        if (sp == null) {
            return;
        }

        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(key, val);
        editor.apply();
    }

    public static void commitFloat(String key, float val) {
        commitFloat(null, key, val);
    }

    public static void commitFloat(String name, String key, float val) {
        SharedPreferences sp = getSharedPreferences(name);

        if (sp == null) {
            return;
        }

        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(key, val);
        if (ACUtils.isMainThread()) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public static float getFloat(String key) {
        return getFloat(null, key, 0);
    }

    /**
     * The int default is widened to float when forwarded, so getFloat("k", 3) yields 3.0f when the
     * key is absent.
     */
    public static float getFloat(String key, int defValue) {
        return getFloat(null, key, defValue);
    }

    public static float getFloat(String name, String key) {
        return getFloat(name, key, 0);
    }

    /**
     * A stored int under this key is not converted to float; it raises ClassCastException like the
     * other typed getters.
     */
    public static float getFloat(String name, String key, float defValue) {
        SharedPreferences sp = getSharedPreferences(name);

        if (sp == null) {
            return defValue;
        }

        return sp.getFloat(key, defValue);
    }

    public static void setBoolean(String key, boolean val) {
        setBoolean(null, key, val);
    }

    public static void setBoolean(String name, String key, boolean val) {
        SharedPreferences sp = getSharedPreferences(name);

        if (sp == null) {
            return;
        }

        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, val);
        editor.apply();
    }

    public static void commitBoolean(String key, boolean val) {
        commitBoolean(null, key, val);
    }

    public static void commitBoolean(String name, String key, boolean val) {
        SharedPreferences sp = getSharedPreferences(name);

        if (sp == null) {
            return;
        }

        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, val);
        if (ACUtils.isMainThread()) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public static boolean getBoolean(String key) {
        return getBoolean(null, key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getBoolean(null, key, defValue);
    }

    public static boolean getBoolean(String name, String key) {
        return getBoolean(name, key, false);
    }

    /**
     * Missing preferences and a missing key both yield defValue, so false is returned for either
     * when the default overloads are used.
     */
    public static boolean getBoolean(String name, String key, boolean defValue) {
        SharedPreferences sp = getSharedPreferences(name);

        if (sp == null) {
            return defValue;
        }

        return sp.getBoolean(key, defValue);
    }

    /**
     * The string-set helpers take no file name and always use the default file, so sets cannot be
     * stored in a named file through this class.
     */
    public static void setStringSet(String key, Set<String> val) {
        SharedPreferences sp = getSharedPreferences();

        if (sp == null) {
            return;
        }

        SharedPreferences.Editor editor = sp.edit();
        editor.putStringSet(key, val);
        editor.apply();
    }

    public static void commitStringSet(String key, Set<String> val) {
        SharedPreferences sp = getSharedPreferences();

        if (sp == null) {
            return;
        }

        SharedPreferences.Editor editor = sp.edit();
        editor.putStringSet(key, val);
        // Uses the same thread-dependent choice between apply and commit as the other commit
        // helpers.
        if (ACUtils.isMainThread()) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * There is no overload without a default, so callers choose what an absent or unreadable set
     * returns, including null.
     */
    public static Set<String> getStringSet(String key, Set<String> defValue) {
        SharedPreferences sp = getSharedPreferences();

        if (sp == null) {
            return defValue;
        }

        return sp.getStringSet(key, defValue);
    }

    public static void removeData(String key) {
        removeData(null, key);
    }

    public static void removeData(String name, String key) {
        SharedPreferences sp = getSharedPreferences(name);

        if (sp == null) {
            return;
        }

        // Removal is always applied asynchronously, with no check of the calling thread.
        sp.edit().remove(key).apply();
    }

    public static void removeAll() {
        removeAll(null);
    }

    public static void commitRemoveAll() {
        commitRemoveAll(null);
    }

    public static void removeAll(String name) {
        SharedPreferences sp = getSharedPreferences(name);

        if (sp == null) {
            return;
        }

        // clear drops every key in the resolved file only; other named files are untouched.
        sp.edit().clear().apply();
    }

    public static void commitRemoveAll(String name) {
        SharedPreferences sp = getSharedPreferences(name);

        if (sp == null) {
            return;
        }

        // Unlike the other commit helpers, this commits on every thread, so on the main thread it
        // blocks until the cleared file is written.
        sp.edit().clear().commit();
    }

    public static boolean contains(String key) {
        return contains(null, key);
    }

    public static boolean contains(String name, String key) {
        SharedPreferences sp = getSharedPreferences(name);

        // false here also covers the case where no preferences could be opened, not only an absent
        // key.
        if (sp == null) {
            return false;
        }

        return sp.contains(key);
    }

}
