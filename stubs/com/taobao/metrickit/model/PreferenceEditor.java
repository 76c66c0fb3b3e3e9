// Stand-in for the metric-kit SDK class PreferenceEditor: the one pending edit of a shared preferences file that the domains of a SharedPrefDomainStorage write through.
package com.taobao.metrickit.model;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PreferenceEditor {
    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /** String sets changed by addElement since the last commit, by key. */
    private final Map<String, Set<String>> pendingSets = new HashMap<>();
    /** True once something was written and not yet committed. */
    public boolean changed;

    public PreferenceEditor(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    private SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = preferences.edit();
        }
        changed = true;
        return editor;
    }

    public synchronized void putBoolean(String key, boolean value) {
        edit().putBoolean(key, value);
    }

    public synchronized void putFloat(String key, float value) {
        edit().putFloat(key, value);
    }

    public synchronized void putInt(String key, int value) {
        edit().putInt(key, value);
    }

    public synchronized void putLong(String key, long value) {
        edit().putLong(key, value);
    }

    public synchronized void putString(String key, String value) {
        edit().putString(key, value);
    }

    /** Adds value to the string set stored under key. */
    public synchronized void addElement(String key, String value) {
        Set<String> set = pendingSets.get(key);
        if (set == null) {
            set = new HashSet<>(preferences.getStringSet(key, new HashSet<String>()));
            pendingSets.put(key, set);
        }
        set.add(value);
        edit().putStringSet(key, new HashSet<>(set));
    }

    /** Removes every key of the file when committed. */
    public synchronized void clear() {
        pendingSets.clear();
        edit().clear();
    }

    public synchronized void commit() {
        if (editor != null) {
            editor.commit();
            editor = null;
        }
        pendingSets.clear();
        changed = false;
    }
}
