/*
 * Lazily opens the private SharedPreferences file named by getPrefsName and caches it on the
 * shared instance; every accessor passes b_2.a as the Application.
 */
package velsaro;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.android.velsaro.b_2;

/**
 * Shared key-value store backed by the "velsaro_local" SharedPreferences file.
 */
public class VelsaroLocalStore {
    public static final VelsaroLocalStore instance = new VelsaroLocalStore();
    public SharedPreferences prefs;

    /**
     * An override takes effect only before the first getPrefs call caches the handle.
     */
    public String getPrefsName() {
        return "velsaro_local";
    }

    /**
     * Missing keys read as the empty string, as getLong2 reads them as 0.
     */
    public final String getString3(String str) {
        return getPrefs(b_2.a).getString(str, "");
    }

    public final SharedPreferences getPrefs(Application application) {
        if (this.prefs == null) {
            this.prefs = application.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        }
        return this.prefs;
    }

    public final long getLong2(String str) {
        return getPrefs(b_2.a).getLong(str, 0);
    }

    public final void putString(String str, String str2) {
        SharedPreferences.Editor edit = getPrefs(b_2.a).edit();
        edit.putString(str, str2);
        // apply() updates memory at once and writes to disk in the background without reporting
        // failure.
        edit.apply();
    }
}
