/*
 * Stores and reads single values in the private SharedPreferences file categorySP. It picks the
 * typed accessor from the runtime class of the value on write and of the default on read, so reads
 * and writes of one key must use the same type. Both methods reject a null context or an empty key
 * before touching storage.
 */
package app.prefs;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Set;

public final class SpHelper {

    private static final String CATEGORY_SP = "categorySP";

    /**
     * 按值的类型写入 categorySP，不支持的类型不写入
     */
    public static void putValue(Application context, String key, Object val) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        // TextUtils.isEmpty is true for both null and an empty string, so either one fails here
        // with NullPointerException.
        if (TextUtils.isEmpty(key)) {
            throw new NullPointerException("key is null");
        }

        SharedPreferences sp = context.getSharedPreferences(CATEGORY_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (val instanceof Integer) {
            editor.putInt(key, (Integer) val);
        } else if (val instanceof Boolean) {
            editor.putBoolean(key, (Boolean) val);
        } else if (val instanceof Float) {
            editor.putFloat(key, (Float) val);
        } else if (val instanceof Long) {
            editor.putLong(key, (Long) val);
        } else if (val instanceof String) {
            editor.putString(key, (String) val);
        } else if (val instanceof Set) {
            editor.putStringSet(key, (Set<String>) val);
        }
        // commit writes synchronously on the calling thread; for a null value or an unsupported
        // type such as Double the editor holds no change, so nothing is stored.
        editor.commit();
    }

    /**
     * 按默认值的类型读取 categorySP，默认值为 null 时按字符串读取
     */
    public static Object getValue(Application context, String key, Object defObject) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        if (TextUtils.isEmpty(key)) {
            throw new NullPointerException("key is null");
        }

        SharedPreferences sp = context.getSharedPreferences(CATEGORY_SP, Context.MODE_PRIVATE);
        // A null default reads the key as a String, so a key stored as another type makes
        // getString throw ClassCastException.
        if (defObject == null) {
            return sp.getString(key, null);
        } else if (defObject instanceof Integer) {
            return sp.getInt(key, (Integer) defObject);
        } else if (defObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defObject);
        } else if (defObject instanceof Float) {
            return sp.getFloat(key, (Float) defObject);
        } else if (defObject instanceof Long) {
            return sp.getLong(key, (Long) defObject);
        } else if (defObject instanceof String) {
            return sp.getString(key, (String) defObject);
        } else if (defObject instanceof Set) {
            return sp.getStringSet(key, (Set<String>) defObject);
        }
        // Reached only for unsupported default types such as Double, and it returns null whatever
        // is stored.
        return null;
    }

}
