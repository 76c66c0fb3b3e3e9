package com.alibaba.wireless.telescope.anr;

import android.content.SharedPreferences;

import com.alibaba.wireless.util.SpMonitorManager;

import java.util.Map;
import java.util.Set;

/**
 * Preferences that tell SpMonitorManager of their first read and of each apply and commit of their
 * editors, under their name; everything else goes to the wrapped preferences, which
 * getSharedPreferences gives back.
 */
public class AliSpDataTrackWrapper extends AliSharedPreferencesWrapper {

    private volatile boolean firstGetRecorded;

    public AliSpDataTrackWrapper(String name, SharedPreferences sharedPreferences) {
        super(name, sharedPreferences);
    }

    private void recordGet() {
        if (!firstGetRecorded) {
            firstGetRecorded = true;
            SpMonitorManager.getInstance().recordFirstGetData(getName());
        }
    }

    @Override
    public Map<String, ?> getAll() {
        recordGet();
        return super.getAll();
    }

    @Override
    public String getString(String key, String defValue) {
        recordGet();
        return super.getString(key, defValue);
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defValues) {
        recordGet();
        return super.getStringSet(key, defValues);
    }

    @Override
    public int getInt(String key, int defValue) {
        recordGet();
        return super.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        recordGet();
        return super.getLong(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        recordGet();
        return super.getFloat(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        recordGet();
        return super.getBoolean(key, defValue);
    }

    @Override
    public boolean contains(String key) {
        recordGet();
        return super.contains(key);
    }

    @Override
    public Editor edit() {
        final Editor editor = super.edit();
        return new Editor() {
            @Override
            public Editor putString(String key, String value) {
                editor.putString(key, value);
                return this;
            }

            @Override
            public Editor putStringSet(String key, Set<String> values) {
                editor.putStringSet(key, values);
                return this;
            }

            @Override
            public Editor putInt(String key, int value) {
                editor.putInt(key, value);
                return this;
            }

            @Override
            public Editor putLong(String key, long value) {
                editor.putLong(key, value);
                return this;
            }

            @Override
            public Editor putFloat(String key, float value) {
                editor.putFloat(key, value);
                return this;
            }

            @Override
            public Editor putBoolean(String key, boolean value) {
                editor.putBoolean(key, value);
                return this;
            }

            @Override
            public Editor remove(String key) {
                editor.remove(key);
                return this;
            }

            @Override
            public Editor clear() {
                editor.clear();
                return this;
            }

            @Override
            public boolean commit() {
                SpMonitorManager.getInstance().recordCommit(getName());
                return editor.commit();
            }

            @Override
            public void apply() {
                SpMonitorManager.getInstance().recordApply(getName());
                editor.apply();
            }
        };
    }
}
