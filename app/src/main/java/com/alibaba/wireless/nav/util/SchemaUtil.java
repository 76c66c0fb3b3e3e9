/*
 * Decides whether a URL scheme is allowed. The scheme is checked against a built-in set merged
 * with a comma-separated whitelist read from the OnlineSettings key "schema_whitelist".
 * getInstance hands out one shared instance through a holder class. getWhitelist caches the
 * fetched string once it is non-empty, and isAllowed merges that list into the set on each call
 * before testing.
 */
package com.alibaba.wireless.nav.util;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.OnlineSettings;

import java.util.HashSet;
import java.util.Set;

import logging.AppLog;

public final class SchemaUtil {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Stays null or empty until a non-empty setting arrives, so getWhitelist keeps fetching until
     * then.
     */
    public String whitelistCache;
    // built-in allowed schemes; the remote whitelist is merged in by isAllowed
    public final Set<String> schemes = new HashSet<String>() {
        private static final long serialVersionUID = 3540430235099183170L;
    };

    {
        this.schemes.add("http");
        this.schemes.add("https");
        this.schemes.add("wireless1688");
        this.schemes.add("microsupply1688");
        this.schemes.add("alipays");
        this.schemes.add("rap");
        this.schemes.add("ut.21745509");
    }

    public static SchemaUtil getInstance() {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (SchemaUtil) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    public final String getWhitelist() {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // Only a non-empty value is served from the cache; a missing or empty setting is fetched
        // again on every call.
        if (!TextUtils.isEmpty(this.whitelistCache)) {
            return this.whitelistCache;
        }
        String str = OnlineSettings.getInstance().getSetting("schema_whitelist");
        this.whitelistCache = str;
        return str;
    }

    public final boolean isAllowed(String schema) {
        Set<String> set = this.schemes;
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, schema})).booleanValue();
        }
        try {
            try {
                String whitelist = getWhitelist();
                if (!TextUtils.isEmpty(whitelist)) {
                    // Entries are trimmed as they are added, matching the trimmed queried
                    // schema. Added entries stay
                    // in the set until the process ends.
                    for (String str : whitelist.split(",")) {
                        // A whitelist such as "a, b" adds "a" and "b"; entries already present are
                        // left alone.
                        if (!set.contains(str.trim())) {
                            set.add(str.trim());
                        }
                    }
                }
            } catch (Exception e) {
                // A failure reading or merging the whitelist is logged, and the check falls back
                // to whatever the set already holds.
                AppLog.errorThrowable("Diamand", "get white list error", e);
            }
            // The match is exact and case-sensitive after trimming whitespace: " https " matches,
            // "HTTPS" does not.
            return set.contains(schema.trim());
        } catch (Throwable th) {
            return set.contains(schema.trim());
        }
    }

    public static final class SingletonHolder {
        /**
         * The JVM initializes the holder on the first getInstance call and only once, so every
         * caller shares this instance.
         */
        public static final SchemaUtil INSTANCE = new SchemaUtil();
    }
}
