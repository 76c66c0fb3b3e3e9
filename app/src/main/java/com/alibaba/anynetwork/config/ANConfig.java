/*
 * Holds network configuration as a string-keyed property bag. Typed accessors cover a debug flag
 * and a logging proxy, while setProperty and getProperty stay open for other keys. Setters return
 * this, so a whole config can be built in one chain.
 */
package com.alibaba.anynetwork.config;

import com.alibaba.anynetwork.log.IANLog;
import com.alibaba.anynetwork.log.Utils;

import java.util.HashMap;

public class ANConfig {
    public static final String DEBUG = "debug";
    public static final String LOG_PROXY = "log_proxy";

    private HashMap<String, Object> mPropertyMap = new HashMap<>();

    public boolean isDebug() {
        // Reads through Utils.getBoolean with false as the default, which covers a config on which
        // setDebug was never called.
        return Utils.getBoolean(getProperty(DEBUG), false);
    }

    public ANConfig setDebug(boolean debug) {
        setProperty(DEBUG, debug);
        return this;
    }

    public IANLog getLogProxy() {
        return (IANLog)getProperty(LOG_PROXY);
    }

    public ANConfig setLogProxy(IANLog logProxy) {
        setProperty(LOG_PROXY, logProxy);
        return this;
    }

    /**
     * Null keys are rejected; a repeated key overwrites the earlier value.
     */
    public ANConfig setProperty(String key, Object property) {
        if (key == null) {
            throw new IllegalArgumentException("Property key can't be null");
        }
        mPropertyMap.put(key, property);
        return this;
    }

    public Object getProperty(String key) {
        return mPropertyMap.get(key);
    }

    @Override
    public String toString() {
        return "UploadConfig{" +
                "mPropertyMap=" + mPropertyMap +
                '}';
    }
}
