/*
 * Static helpers that read and write string, boolean, int and long values in the application's
 * private SharedPreferences, fetched from Env.getApplication() on every call. Most methods use one
 * fixed file. The Custom pair uses a separate "tbUnitCenter" file, and some boolean overloads take
 * the file name as an argument. Every write goes through apply(), which updates the in-memory
 * values at once and saves to disk in the background. Missing keys yield per-method defaults: null
 * or "" for strings, true for booleans unless a default is passed, the caller's value for ints,
 * and 0 for longs.
 */
package com.taobao.unit.center.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.message.kit.util.Env;

/**
 * 单元化SharedPreferences
 */

public class TBUnitCenterSharedPreferences {
  private static final String SHAREDPREFERENCES_NAME = "TBUnitCenterSharedPreferences_name";

  public static void addSharedPreference(String key, String value) {
    // A null key is ignored. A null value deletes the key instead of storing anything.
    if (key == null) return;
    SharedPreferences.Editor editor = Env.getApplication()
            .getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE).edit();
    if (value == null) {
      editor.remove(key);
    } else {
      editor.putString(key, value);
    }
    editor.apply();
  }

  /**
   * Persists through apply() exactly like addSharedPreference, so it returns without waiting for
   * the disk write.
   */
  public static void addSharedPreferenceByCommit(String key, String value) {
    if (key == null) return;
    SharedPreferences.Editor editor = Env.getApplication()
        .getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE).edit();
    if (value == null) {
      editor.remove(key);
    } else {
      editor.putString(key, value);
    }
    editor.apply();
  }

  public static void addDefaultSharedPreferenceByCommit(String key, String value) {
    addSharedPreferenceByCommit(key, value);
  }

  public static String getSharedPreference(String key) {
    return Env.getApplication()
            .getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE)
            .getString(key, null);
  }

  public static String getDefaultSharedPreference(String key) {
    return getSharedPreference(key);
  }

  public static void addStringSharedPreference(String key, String content) {
    // Unlike the String writers above, the typed writers reject empty keys as well as null ones.
    if (TextUtils.isEmpty(key)) {
      return;
    }
    SharedPreferences preferences = Env.getApplication()
        .getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    // A null content is accepted here, and the editor treats putString with null the same as
    // remove.
    editor.putString(key, content);
    editor.apply();
  }

  /**
   * Returns "" for a missing key, where getSharedPreference returns null.
   */
  public static String getStringSharedPreference(String key) {
    return Env.getApplication()
            .getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE)
            .getString(key, "");
  }

  /**
   * A key that was never written reads as true. A key stored with another type throws
   * ClassCastException.
   */
  public static boolean getBooleanSharedPreference(String key) {
    return Env.getApplication()
            .getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE)
            .getBoolean(key, true);
  }

  public static void addBooleanSharedPreference(String key, boolean value) {
    if (TextUtils.isEmpty(key))
      return;
    SharedPreferences preferences = Env.getApplication()
        .getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean(key, value);
    editor.apply();
  }

  public static void addBooleanSharedPreference(String sharedPreferencesName, String key,
      boolean value) {
    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(sharedPreferencesName)) {
      return;
    }
    SharedPreferences preferences = Env.getApplication()
        .getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean(key, value);
    editor.apply();
  }

  /**
   * Neither the file name nor the key is checked here, and a missing entry again reads as true.
   */
  public static boolean getBooleanSharedPreference(String sharedPreferencesName, String key) {
    SharedPreferences preferences = Env.getApplication()
        .getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
    return preferences.getBoolean(key, true);
  }

  public static boolean getBooleanSharedPreference(String sharedPreferencesName, String key,
      boolean defaultValue) {
    SharedPreferences preferences = Env.getApplication()
        .getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
    return preferences.getBoolean(key, defaultValue);
  }

  public static boolean getBooleanSharedPreference(String key, boolean defaultValue) {
    return Env.getApplication()
            .getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE)
            .getBoolean(key, defaultValue);
  }

  public static void addIntSharedPreference(String key, int content) {
    if (TextUtils.isEmpty(key)) {
      return;
    }
    SharedPreferences preferences = Env.getApplication()
        .getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putInt(key, content);
    editor.apply();
  }

  public static int getIntSharedPreference(String key, int defaultValue) {
    return Env.getApplication()
            .getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE)
            .getInt(key, defaultValue);
  }

  public static void addLongSharedPreference(String key, long content) {
    if (TextUtils.isEmpty(key)) {
      return;
    }
    SharedPreferences preferences = Env.getApplication()
        .getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putLong(key, content);
    editor.apply();
  }

  /**
   * An absent key reads as 0, so a stored 0 cannot be told apart from a missing key.
   */
  public static long getLongSharedPreference(String key) {
    return Env.getApplication()
            .getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE).getLong(key, 0L);
  }

  /**
   * Handles null the same way as addSharedPreference, but writes to the separate "tbUnitCenter"
   * file, which getCustomSharedPreference reads.
   */
  public static void addCustomeSharedPreferenceByCommit(String key, String value) {
    if (key == null) return;
    SharedPreferences.Editor editor = Env.getApplication()
            .getSharedPreferences("tbUnitCenter", Context.MODE_PRIVATE).edit();
    if (value == null) {
      editor.remove(key);
    } else {
      editor.putString(key, value);
    }
    editor.apply();
  }

  /**
   * get单元保存的值
   */
  public static String getCustomSharedPreference(String key) {
    return Env.getApplication()
            .getSharedPreferences("tbUnitCenter", Context.MODE_PRIVATE)
            .getString(key, null);
  }

  /**
   * Removes the key only from the fixed file. Values in "tbUnitCenter" or in caller-named files
   * are left untouched.
   */
  public static void clearSharedPreferencesByCommit(String key) {
    SharedPreferences.Editor editor = Env.getApplication()
        .getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE).edit();
    editor.remove(key);
    editor.apply();
  }
}
