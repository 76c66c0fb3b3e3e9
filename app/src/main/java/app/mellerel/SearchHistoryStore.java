/*
 * Keeps string values in one private SharedPreferences file, "wnSearchHistory". Each entry is
 * named by Md5Util.md5Hex of the caller's key, not the raw key. getPreferences only checks that
 * both arguments are non-empty and that an application exists; its arguments do not choose the
 * file. Each public method first hands the call to the instrumentation hook when InstrumentAPI
 * reports support for its id.
 */
package app.mellerel;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;

public final class SearchHistoryStore {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Returns null for an empty key, when there are no preferences, or when hashing fails. An
     * entry that does not exist gives "".
     */
    public static String getValue(String key) {
        String keyFix = key;
        boolean support = InstrumentAPI.support($surgeonFlag, "3");
        Object[] objArr = {keyFix};
        if (support) {
            return (String) $surgeonFlag.surgeon$dispatch("3", objArr);
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        SharedPreferences apsm = getPreferences(keyFix, keyFix);
        if (apsm == null) {
            return null;
        }
        String encodePrefix = Md5Util.md5Hex(key);
        if (TextUtils.isEmpty(encodePrefix)) {
            return null;
        }
        return apsm.getString(encodePrefix, "");
    }

    /**
     * Null means a blank argument or no application Context. Otherwise the same named file comes
     * back no matter which arguments are given.
     */
    public static SharedPreferences getPreferences(String key, String defaultValue) {
        boolean support = InstrumentAPI.support($surgeonFlag, "4");
        Object[] objArr = {key, defaultValue};
        if (support) {
            return (SharedPreferences) $surgeonFlag.surgeon$dispatch("4", objArr);
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (TextUtils.isEmpty(defaultValue)) {
            return null;
        }
        Context app = AppUtil.getApplication();
        if (app == null) {
            return null;
        }
        return app.getSharedPreferences("wnSearchHistory", Context.MODE_PRIVATE);
    }

    /**
     * The value is passed as getPreferences' second argument, so an empty value is dropped without
     * being written. commit writes synchronously. The method holds the class monitor, so two saves
     * cannot run at the same time.
     */
    public static synchronized void saveValue(String key, String value) {
        String valueFix = value;
        boolean support = InstrumentAPI.support($surgeonFlag, "1");
        Object[] objArr = {key, value};
        if (support) {
            $surgeonFlag.surgeon$dispatch("1", objArr);
            return;
        }
        SharedPreferences apsm = getPreferences(key, valueFix);
        if (apsm == null) {
            return;
        }
        String encodePrefix = Md5Util.md5Hex(key);
        if (TextUtils.isEmpty(encodePrefix)) {
            return;
        }
        apsm.edit().putString(encodePrefix, value).commit();
    }

    /**
     * An empty key is ignored. Otherwise the hashed entry is removed with a synchronous commit.
     */
    public static void removeValue(String key) {
        String keyFix = key;
        boolean support = InstrumentAPI.support($surgeonFlag, "2");
        Object[] objArr = {keyFix};
        if (support) {
            $surgeonFlag.surgeon$dispatch("2", objArr);
        } else if (TextUtils.isEmpty(key)) {
        } else {
            SharedPreferences apsm = getPreferences(keyFix, keyFix);
            if (apsm == null) {
                return;
            }
            String encodePrefix = Md5Util.md5Hex(key);
            if (TextUtils.isEmpty(encodePrefix)) {
                return;
            }
            apsm.edit().remove(encodePrefix).commit();
        }
    }
}
