package domainstorage;

import android.text.TextUtils;

import com.taobao.metrickit.model.SharedPrefDomainStorage;

import java.util.Map;

/** Puts of a domain editor that are built on its single-value puts. */
public final class EditorHelper {
    private EditorHelper() {
    }

    /**
     * Puts each entry by the type of its value (Boolean, Float, Integer, Long, String); entries
     * with a null key or a value of another type are skipped.
     */
    public static SharedPrefDomainStorage.DomainEditor addAll(SharedPrefDomainStorage.DomainEditor editor, Map map) {
        if (map == null) {
            return editor;
        }
        for (Object o : map.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            if (!(entry.getKey() instanceof String)) {
                continue;
            }
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            }
        }
        return editor;
    }

    public static SharedPrefDomainStorage.DomainEditor putStringIfNotEmpty(SharedPrefDomainStorage.DomainEditor editor, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            editor.putString(key, value);
        }
        return editor;
    }
}
