/*
 * A process-wide holder that reads and writes typed values in the app's default SharedPreferences.
 * init must be called with a Context before any access. Until then getDefaultPreferences returns
 * null, every setter does nothing and every getter returns the caller's default. The preferences
 * object is fetched once and cached. Writes go through apply, which chooses an asynchronous or a
 * blocking save by API level.
 */
package com.alibaba.wukong.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * Describe: <a><{@link SharedPreferences} management tools</a>
 * singleton class.
 */

public class PrefsTools {

	private Context mContext;
	private SharedPreferences mDefaultPrefs = null;

	private PrefsTools() {
	}

	public static PrefsTools getInstance() {
		return InstanceHolder.instance;
	}

	public void init(Context context) {
		mContext = context;
	}

	public SharedPreferences getDefaultPreferences() {
		// Without a context the cache is cleared and null is returned, so each caller must check
		// for null.
		if (mContext == null) {
			mDefaultPrefs = null;
		} else if (mDefaultPrefs != null) {
			return mDefaultPrefs;
		} else {
			mDefaultPrefs = PreferenceManager
					.getDefaultSharedPreferences(mContext);
		}
		return mDefaultPrefs;
	}

	public void setInt(String key, int value) {
		SharedPreferences sp = getDefaultPreferences();
		if (sp != null) {
			Editor editor = getDefaultPreferences().edit();
			editor.putInt(key, value);
			apply(editor);
		}
	}

	public int getInt(String key, int defaultValue) {
		SharedPreferences sp = getDefaultPreferences();
		// With no preferences this returns defaultValue.
		return sp == null ? defaultValue : sp.getInt(key, defaultValue);
	}

	public void setLong(String key, long value) {
		SharedPreferences sp = getDefaultPreferences();
		if (sp != null) {
			Editor editor = sp.edit();
			editor.putLong(key, value);
			apply(editor);
		}
	}

	public long getLong(String key, long defaultValue) {
		SharedPreferences sp = getDefaultPreferences();
		// With no preferences this returns defaultValue.
		return sp == null ? defaultValue : sp.getLong(key, defaultValue);
	}

	public void setBoolean(String key, boolean value) {
		SharedPreferences sp = getDefaultPreferences();
		if (sp != null) {
			Editor editor = sp.edit();
			editor.putBoolean(key, value);
			apply(editor);
		}

	}

	public boolean getBoolean(String key, boolean defaultValue) {
		SharedPreferences sp = getDefaultPreferences();
		// With no preferences this returns defaultValue.
		return sp == null ? defaultValue : sp.getBoolean(key, defaultValue);
	}

	public void setString(String key, String value) {
		// Empty keys and null values are dropped without notice, so passing null never removes a
		// stored string.
		if (TextUtils.isEmpty(key) || value == null) {
			return;
		}

		SharedPreferences sp = getDefaultPreferences();
		if (sp != null) {
			Editor editor = sp.edit();
			editor.putString(key, value);
			apply(editor);
		}
	}

	public String getString(String key, String defaultValue) {
		SharedPreferences sp = getDefaultPreferences();
		// With no preferences this returns defaultValue.
		return sp == null ? defaultValue : sp.getString(key, defaultValue);
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void apply(Editor editor) {
		// From API 9 apply queues the disk write and returns at once; on older devices commit
		// blocks until the write finishes.
		if (AndroidTools.isCompatibleApiLevel(9)) {
			editor.apply();
		} else {
			editor.commit();
		}

	}

	/**
	 * Initialization-on-demand holder: the JVM creates the instance the first time this class is
	 * accessed, once, with no explicit locking.
	 */
	static class InstanceHolder {
		public static PrefsTools instance = new PrefsTools();
	}
}
