/*
 * Reads and writes home page settings in the private SharedPreferences file "ali_home_page", and
 * falls back to a cache when a key is missing. Each getter returns the stored value when the key
 * exists. Otherwise it takes the value from the given ContainerCache or BackupStore, or uses the
 * default when no cache is passed, and keeps any non-null result. The long, int and boolean
 * getters store that result with Editor.apply, the string getters pass it to i.d with the
 * preferences, and all of them return it. Each method first lets InstrumentAPI.support decide
 * whether the call goes to surgeon$dispatch instead.
 */
package com.alibaba.wireless.home.sp;

import ai.i;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.container.cache.ContainerCache;
import com.alibaba.wireless.roc.store.BackupStore;
import com.alibaba.wireless.util.AppUtil;

public class HomeSpUtils {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    /**
     * Opened once at class load through AppUtil.getApplication(), so the application must exist
     * before this class is first touched.
     */
    private static final SharedPreferences sp = AppUtil.getApplication().getSharedPreferences("ali_home_page", Context.MODE_PRIVATE);

    public static void putConfigString(@NonNull String str, @NonNull String str2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "3")) {
            i.d(sp, str, str2);
        } else {
            iSurgeon.surgeon$dispatch("3", new Object[]{str, str2});
        }
    }

    /**
     * A key stored in preferences is removed there; the backup store cache is cleared in either
     * case.
     */
    public static void clearBackupStoreConfigString(@NonNull String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "5")) {
            SharedPreferences sharedPreferences = sp;
            if (sharedPreferences.contains(str)) {
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.remove(str);
                edit.apply();
                BackupStore.getInstance().clearCache(str);
                return;
            }
            BackupStore.getInstance().clearCache(str);
            return;
        }
        iSurgeon.surgeon$dispatch("5", new Object[]{str});
    }

    public static String getBackupStoreConfigString(BackupStore backupStore, @NonNull String str, String str2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (String) iSurgeon.surgeon$dispatch("4", new Object[]{backupStore, str, str2});
        }
        SharedPreferences sharedPreferences = sp;
        // A stored key wins over the backup store, whatever the backup now holds.
        if (sharedPreferences.contains(str)) {
            return sharedPreferences.getString(str, str2);
        }
        // With a backupStore, the default is replaced by its cached value even when that is null;
        // e.g. a miss in both places with default "d" returns null, and "d" comes back only when
        // backupStore is null.
        if (backupStore != null) {
            str2 = (String) backupStore.getCache(str);
        }
        // Null is never passed on, so a miss in both places leaves the key absent and the next
        // read consults the cache again.
        if (str2 != null) {
            i.d(sharedPreferences, str, str2);
        }
        return str2;
    }

    /**
     * Returns the shared instance itself, so writes made through it are the values every getter
     * here prefers.
     */
    public static SharedPreferences getSp() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            return sp;
        }
        return (SharedPreferences) iSurgeon.surgeon$dispatch("2", new Object[0]);
    }

    /**
     * apply persists asynchronously, but SharedPreferences updates its in-memory map at once, so a
     * getter called right after sees the new value.
     */
    public static void putConfigLong(@NonNull String str, @NonNull Long l) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "7")) {
            SharedPreferences.Editor edit = sp.edit();
            edit.putLong(str, l.longValue());
            edit.apply();
            return;
        }
        iSurgeon.surgeon$dispatch("7", new Object[]{str, l});
    }

    /**
     * When configCache is null the default itself is stored; e.g. getConfigLong(null, "k", 5L) on
     * a missing key persists 5, and later calls return 5 even with another default.
     */
    public static Long getConfigLong(ContainerCache configCache, @NonNull String str, @NonNull Long l) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return (Long) iSurgeon.surgeon$dispatch("6", new Object[]{configCache, str, l});
        }
        SharedPreferences sharedPreferences = sp;
        if (sharedPreferences.contains(str)) {
            return Long.valueOf(sharedPreferences.getLong(str, l.longValue()));
        }
        // A cache that lacks the key yields null, which is returned without being stored; the
        // caller's default is not used in that case.
        Long l2 = configCache != null ? (Long) configCache.getAsObject(str) : l;
        if (l2 != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putLong(str, l2.longValue());
            edit.apply();
        }
        return l2;
    }

    /**
     * Stored as an int, so reading the same key through getLong or getBoolean makes
     * SharedPreferences throw ClassCastException.
     */
    public static void putConfigInt(@NonNull String str, @NonNull Integer num) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "9")) {
            SharedPreferences.Editor edit = sp.edit();
            edit.putInt(str, num.intValue());
            edit.apply();
            return;
        }
        iSurgeon.surgeon$dispatch("9", new Object[]{str, num});
    }

    /**
     * Same lookup order and null handling as getBackupStoreConfigString, but reading a
     * ContainerCache through getAsObject.
     */
    public static String getConfigString(ContainerCache configCache, @NonNull String str, String str2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{configCache, str, str2});
        }
        SharedPreferences sharedPreferences = sp;
        if (sharedPreferences.contains(str)) {
            return sharedPreferences.getString(str, str2);
        }
        if (configCache != null) {
            str2 = (String) configCache.getAsObject(str);
        }
        if (str2 != null) {
            i.d(sharedPreferences, str, str2);
        }
        return str2;
    }

    /**
     * Mirrors getConfigLong for Integer values, including storing the default when configCache is
     * null and returning null on a cache miss.
     */
    public static Integer getConfigInt(ContainerCache configCache, @NonNull String str, @NonNull Integer num) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return (Integer) iSurgeon.surgeon$dispatch("8", new Object[]{configCache, str, num});
        }
        SharedPreferences sharedPreferences = sp;
        if (sharedPreferences.contains(str)) {
            return Integer.valueOf(sharedPreferences.getInt(str, num.intValue()));
        }
        Integer num2 = configCache != null ? (Integer) configCache.getAsObject(str) : num;
        if (num2 != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putInt(str, num2.intValue());
            edit.apply();
        }
        return num2;
    }

    /**
     * Mirrors getConfigLong with putBoolean; a null configCache persists the default, while a
     * cache miss returns null rather than the default.
     */
    public static Boolean getConfigBoolean(ContainerCache configCache, @NonNull String str, @NonNull Boolean bool) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            return (Boolean) iSurgeon.surgeon$dispatch("10", new Object[]{configCache, str, bool});
        }
        SharedPreferences sharedPreferences = sp;
        if (sharedPreferences.contains(str)) {
            return Boolean.valueOf(sharedPreferences.getBoolean(str, bool.booleanValue()));
        }
        Boolean bool2 = configCache != null ? (Boolean) configCache.getAsObject(str) : bool;
        if (bool2 != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putBoolean(str, bool2.booleanValue());
            edit.apply();
        }
        return bool2;
    }

    /**
     * Overwrites any value for the key, and every getter here then prefers it over its cache.
     */
    public static void putConfigBoolean(@NonNull String str, @NonNull Boolean bool) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "11")) {
            SharedPreferences.Editor edit = sp.edit();
            edit.putBoolean(str, bool.booleanValue());
            edit.apply();
            return;
        }
        iSurgeon.surgeon$dispatch("11", new Object[]{str, bool});
    }
}
