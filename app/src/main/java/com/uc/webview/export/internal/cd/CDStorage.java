/*
 * Stores configuration values in one private SharedPreferences file, reached through the
 * application context given to initialize. Before initialize, reads return false or null, and
 * writes, removals and clears do nothing. putValue and putValues accept only keys listed in
 * CDKeyTypes.types, and that key's type picks boolean or string storage. String values come from
 * CDManager's merged values rather than the argument, so a merged result must exist for the key.
 * Every write is committed with apply, which queues it asynchronously.
 */
package com.uc.webview.export.internal.cd;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc.webview.export.internal.utility.StringUtil;

import java.util.ArrayList;

/**
 * WEBVIEW_SDK_SHARED_PREFERENCES 读写工具
 */
public final class CDStorage {
    /**
     * Holds the application context rather than the caller's context, and stays null until
     * initialize runs.
     */
    private static Context context;

    public static void initialize(Context context) {
        new StringBuilder("initialize context: ").append(context);
        CDStorage.context = context.getApplicationContext();
    }

    public static boolean hasKey(String key) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("WEBVIEW_SDK_SHARED_PREFERENCES", Context.MODE_PRIVATE);
            return sharedPreferences.contains(key);
        }
        return false;
    }

    /**
     * Opens an editor only when the key exists, so removing an absent key changes nothing.
     */
    public static void removeKey(String key) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("WEBVIEW_SDK_SHARED_PREFERENCES", Context.MODE_PRIVATE);
            if (sharedPreferences.contains(key)) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.remove(key);
                editor.apply();
            }
        }
    }

    public static void clearAll() {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("WEBVIEW_SDK_SHARED_PREFERENCES", Context.MODE_PRIVATE);
            sharedPreferences.edit().clear().apply();
        }
    }

    /**
     * Returns false for a missing key and before initialize alike, so callers cannot tell either
     * case from a stored false.
     */
    public static boolean getBoolean(String key) {
        boolean ret = false;
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("WEBVIEW_SDK_SHARED_PREFERENCES", Context.MODE_PRIVATE);
            if(sharedPreferences.contains(key)) {
                new StringBuilder("getBoolean value: ").append(sharedPreferences.getBoolean(key, false));
                ret = sharedPreferences.getBoolean(key, false);
            }
        }
        return ret;
    }

    /**
     * Null means the key is missing or initialize has not run.
     */
    public static String getString(String key) {
        String ret = null;
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("WEBVIEW_SDK_SHARED_PREFERENCES", Context.MODE_PRIVATE);
            if(sharedPreferences.contains(key)) {
                new StringBuilder("getString value: ").append(sharedPreferences.getString(key, ""));
                ret = sharedPreferences.getString(key, "");
            }
        }
        return ret;
    }

    /**
     * For a BOOLEAN key the value is unboxed by a cast, so it must be a Boolean. For a STRING key
     * the argument is ignored, and the first merged value is stored if it is not empty.
     */
    public static void putValue(String key, Object value) {
        new StringBuilder("putValue key: ").append(key).append(" value: ").append(value);
        if(CDKeyTypes.types.containsKey(key)) {


            new StringBuilder("putValue key value type: ").append(CDKeyTypes.types.get(key));
            if (CDKeyTypes.ValueType.BOOLEAN == CDKeyTypes.types.get(key)) {
                putBoolean(key, (boolean)value);
            } else if (CDKeyTypes.ValueType.STRING == CDKeyTypes.types.get(key)) {
                ArrayList<String> values = CDManager.ensureInstance().getCdValues(key);
                new StringBuilder("putValue string value: ").append(values.get(0));
                if (!StringUtil.isEmpty(values.get(0))) {
                    putString(key, values.get(0));
                }
            }
        }
    }

    public static void putValues(String key, ArrayList<String> values) {
        new StringBuilder("putValue key: ").append(key).append(" value: ").append(values);
        // Null lists, empty lists and lists whose first element is empty are skipped. For either
        // type only the first element counts.
        if(values == null || values.isEmpty() || StringUtil.isEmpty(values.get(0))) {
            // do nothing
            return;
        }

        if(CDKeyTypes.types.containsKey(key)) {

            new StringBuilder("putValue key value type: ").append(CDKeyTypes.types.get(key));
            if (CDKeyTypes.ValueType.BOOLEAN == CDKeyTypes.types.get(key)) {
                boolean value = false;
                String valStr = values.get(0);
                // Only the exact text "true" gives true; any other text, such as "TRUE" or "1",
                // stores false.
                if ("true".equals(valStr)) {
                    value = true;
                } else if ("false".equals(valStr)) {
                    value = false;
                }
                putBoolean(key, value);
            } else if (CDKeyTypes.ValueType.STRING == CDKeyTypes.types.get(key)) {
                // The list argument is not used here; the merged values are read again, which are
                // the same key's merged values when CDManager calls this after a merge.
                ArrayList<String> tmp = CDManager.ensureInstance().getCdValues(key);
                new StringBuilder("putValue string value: ").append(tmp.get(0));
                if (!StringUtil.isEmpty(tmp.get(0))) {
                    putString(key, tmp.get(0));
                }
            }
        }
    }

    /**
     * Both private writers open the file on every call, commit with apply, and do nothing before
     * initialize.
     */
    private static void putBoolean(String key, boolean value) {
        new StringBuilder("putBoolean key: ").append(key).append(" value: ").append(value);
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("WEBVIEW_SDK_SHARED_PREFERENCES", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    private static void putString(String key, String value) {
        new StringBuilder("putString key: ").append(key).append(" value: ").append(value);
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("WEBVIEW_SDK_SHARED_PREFERENCES", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }
}
