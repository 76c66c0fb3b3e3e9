/*
 * Maps bundle ids to the class loaders recorded for them; recording an id again replaces its
 * earlier loader.
 */
package com.alibaba.wireless.sharelibrary;

import android.text.TextUtils;

import java.util.HashMap;

public class BundleRecord {

    private HashMap<String, ClassLoader> bundleLocal = new HashMap<>();

    public void recordBundle(String bundle, ClassLoader classLoader) {
        if (bundleLocal == null) {
            bundleLocal = new HashMap<>();
        }
        bundleLocal.put(bundle, classLoader);
    }

    public ClassLoader getClassLoader(String bundleId) {
        // A null or empty id returns null without a lookup.
        if (TextUtils.isEmpty(bundleId)) {
            return null;
        }
        return bundleLocal.get(bundleId);
    }
}
