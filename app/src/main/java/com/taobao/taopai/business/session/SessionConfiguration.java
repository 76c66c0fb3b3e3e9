/*
 * Turns a string lookup function into typed settings. Each typed getter fetches the key's name
 * through getString(String), parses the text and falls back to the key's default or a caller-given
 * default when the lookup yields null. Lookup failures and integer parse failures are logged and
 * swallowed, so a broken source degrades to defaults instead of throwing. Bit-set keys are read as
 * comma-separated names, mapped to bit values and OR-ed together.
 */
package com.taobao.taopai.business.session;

import com.taobao.tixel.api.function.Function;
import com.taobao.tixel.configuration.BitSet32Key;
import com.taobao.tixel.configuration.BooleanKey;
import com.taobao.tixel.configuration.IntegerKey;
import com.taobao.tixel.configuration.StringKey;
import com.taobao.tixel.logging.Log;

import java.util.StringTokenizer;

public final class SessionConfiguration {
    private static final String TAG = "SessionConfig";

    /**
     * Every read goes through this function by way of getString(String).
     */
    private final Function<String, String> mSource;

    public SessionConfiguration(Function<String, String> source) {
        this.mSource = source;
    }

    public Function<String, String> getSource() {
        return this.mSource;
    }

    /**
     * A source of configuration strings by name, usable wherever a Function source is taken.
     */
    public static abstract class Source implements Function<String, String> {

        /**
         * Subclasses supply lookups here; apply forwards to it, so a Source can be passed straight
         * to the constructor.
         */
        public abstract String getString(String name);

        @Override
        public String apply(String name) {
            return getString(name);
        }
    }

    public String getString(StringKey key) {
        return this.getString(key, key.defaultValue);
    }

    /**
     * A null from the source, including the null produced by a failed lookup, selects _default; an
     * empty string is returned as is.
     */
    public String getString(StringKey key, String _default) {
        final String value = this.getString(key.name);
        return null != value ? value : _default;
    }

    public int getInteger(IntegerKey key) {
        return this.getInteger(key, key.defaultValue);
    }

    /**
     * Example: the source returns "42" → 42; it returns "4x" → parseInt throws, the error is
     * logged and _default comes back; it returns null → _default with no log.
     */
    public int getInteger(IntegerKey key, int _default) {
        final String value = this.getString(key.name);
        if (null != value) {
            try {
                return Integer.parseInt(value);
            } catch (Throwable fatal) {
                Log.e(TAG, "failed to get integer configuration", fatal);
            }
        }
        return _default;
    }

    /**
     * Unlike the other getters this one takes no caller default; key.defaultValue applies only
     * when the source has no value at all.
     */
    public int getBitSet32(BitSet32Key key) {
        return this.parseBitSet(key.name, key.defaultValue, key.bitNames, key.bitValues);
    }

    public boolean getBoolean(BooleanKey key) {
        return this.getBoolean(key, key.defaultValue);
    }

    /**
     * Boolean.parseBoolean treats "true" in any letter case as true and anything else, such as
     * "yes" or "1", as false; only a null value yields _default.
     */
    public boolean getBoolean(BooleanKey key, boolean _default) {
        final String value = this.getString(key.name);
        if (null != value) {
            try {
                return Boolean.parseBoolean(value);
            } catch (Throwable fatal) {
                Log.e(TAG, "failed to get boolean configuration", fatal);
            }
        }
        return _default;
    }

    /**
     * Fetches a String value from the configuration source.
     *
     * @param name  parameter name to fetch.
     * @return null if the parameter name is not found or the lookup fails.
     */
    public String getString(String name) {
        // Any Throwable from the source, errors included, is logged and turned into null so
        // callers fall back to defaults.
        try {
            return this.mSource.apply(name);
        } catch (Throwable fatal) {
            Log.e(TAG, "failed to retrieve configuration", fatal);
        }
        return null;
    }

    private int parseBitSet(String name, int _default, String bitNames[], int bitValues[]) {
        final String value = this.getString(name);
        if (null != value) {
            return parseBitSet(value, bitNames, bitValues);
        }
        return _default;
    }

    private static int parseBitSet(String s, String bitNames[], int bitValues[]) {
        // StringTokenizer merges consecutive commas and does not trim, so ",,a" yields just "a"
        // while " b" will not match "b".
        final StringTokenizer st = new StringTokenizer(s, ",");
        // An empty or all-comma string yields 0, not the key's default, because the default is
        // used only for a null value.
        int result = 0;
        while (st.hasMoreTokens()) {
            final String token = st.nextToken();
            for (int i = 0; i < bitNames.length; ++i) {
                final String name = bitNames[i];
                // Example: bitNames {"a","b"}, bitValues {1,4}, s "a,b,c" → "a" gives 1, "b" ORs
                // in 4 for 5, "c" matches nothing and is ignored, result 5.
                if (name.equals(token)) {
                    result |= bitValues[i];
                    // Stops at the first match, so a name listed twice in bitNames contributes
                    // only its first value.
                    break;
                }
            }
        }
        return result;
    }
}
