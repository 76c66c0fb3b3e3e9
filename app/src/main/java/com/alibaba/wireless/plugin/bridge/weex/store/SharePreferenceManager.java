/*
 * Stores typed key-value pairs in one SharedPreferences file per channel, named from a fixed
 * prefix plus the channel. Every write opens a fresh editor and applies it, so later reads see the
 * value at once while the disk write runs in the background. Every read falls back to a zero-like
 * default when the key is absent.
 */
package com.alibaba.wireless.plugin.bridge.weex.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class SharePreferenceManager {
    private SharedPreferences mSharePreference;

    public SharePreferenceManager(Context context, String channel) {
        mSharePreference = context.getSharedPreferences("goldeneye_sp_" + channel, Context.MODE_MULTI_PROCESS);
    }

    /**
     * Removes every key in this channel's file, not only page entries.
     */
    public void clearPageData() {
        mSharePreference.edit().clear().apply();
    }

    public void putLong(String name, long value) {
        mSharePreference.edit().putLong(name, value).apply();
    }

    public long getLong(String name) {
        return mSharePreference.getLong(name, 0l);
    }

    public void putInt(String name, int value) {
        mSharePreference.edit().putInt(name, value).apply();
    }

    public int getInt(String name) {
        return mSharePreference.getInt(name, 0);
    }

    public void putString(String name, String value) {
        mSharePreference.edit().putString(name, value).apply();
    }

    /**
     * A missing key reads as an empty string, so a stored empty string and an absent key look the
     * same; getInt, getLong, getFloat and getBoolean likewise cannot tell 0 or false from absence.
     */
    public String getString(String name) {
        return mSharePreference.getString(name, "");
    }

    public void putFloat(String name, float value) {
        mSharePreference.edit().putFloat(name, value).apply();
    }

    public float getFloat(String name) {
        return mSharePreference.getFloat(name, 0f);
    }

    public void putBoolean(String name, boolean value) {
        mSharePreference.edit().putBoolean(name, value).apply();
    }

    public boolean getBoolean(String name) {
        return mSharePreference.getBoolean(name, false);
    }

    public void putStringSet(String name, Set<String> values) {
        mSharePreference.edit().putStringSet(name, values).apply();
    }

    public Set<String> getStringSet(String name) {
        return mSharePreference.getStringSet(name, new HashSet<String>());
    }


    public void remove(final String key) {
        mSharePreference.edit().remove(key).apply();
    }


}
