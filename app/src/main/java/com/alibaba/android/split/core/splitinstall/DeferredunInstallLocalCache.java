/*
 * Keeps a set of module name strings in a private SharedPreferences file: getModules reads it and
 * addModules merges new names into it. Both methods are synchronized on the instance, so one
 * object's read-merge-write in addModules cannot interleave with its other calls.
 */
package com.alibaba.android.split.core.splitinstall;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

final class DeferredunInstallLocalCache {
    private static final String DEFERRED_UNINSTALL_CACHE_FILE = "flexa_split_install_internal";
    private static final String DEFERRED_UNINSTALL_CACHE_KEY = "deferred_uninstall_module_list";
    private final Context mContext;

    public DeferredunInstallLocalCache(Context context) {
        mContext = context;
    }
    private final SharedPreferences getSp() {
        return mContext.getSharedPreferences(DEFERRED_UNINSTALL_CACHE_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored set itself when one exists, else a new empty set; a null result or any
     * exception from SharedPreferences also yields an empty set.
     */
    final synchronized Set<String> getModules() {
        Set<String> emptySet = new HashSet<>();
        try {
            Set<String> stringSet = getSp().getStringSet(DEFERRED_UNINSTALL_CACHE_KEY, emptySet);
            if (stringSet == null){
                emptySet = new HashSet<>();
            } else {
                emptySet = stringSet;
            }
        } catch (Exception unused) {
        }
        return emptySet;
    }

    final synchronized void addModules(Collection<String> collection) {
        // copy: the set returned by SharedPreferences must not be modified in place
        Set<String> modules = new HashSet<>(getModules());
        // Flag set to 1 once any name was new. With {a} stored, adding [a] writes nothing, while
        // adding [a, b] writes {a, b}.
        int i = 0;
        for(String str : collection){
            if (modules.add(str)) {
                i = 1;
            }
        }
        if (i != 0) {
            getSp().edit().putStringSet(DEFERRED_UNINSTALL_CACHE_KEY, modules).apply();
        }
    }
}
