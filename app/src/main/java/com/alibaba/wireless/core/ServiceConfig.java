/*
 * Configuration map whose readers convert stored values: get returns the value's toString,
 * getInteger parses that text, and getObject returns the raw value. setEnvMode and setTTID write
 * under the env_mode and ttid keys. Each method defers to surgeon$dispatch when
 * InstrumentAPI.support reports its id.
 */
package com.alibaba.wireless.core;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;

public class ServiceConfig extends HashMap<String, Object> {
    private static transient ISurgeon $surgeonFlag;
    public static final String ENV_MODE = "env_mode";
    public static final String TTID = "ttid";
    /**
     * 线上环境
     */
    public static final int ENV_KEY_ONLINE = 0;
    /**
     * 预发环境
     */
    public static final int ENV_KEY_PRE = 1;
    /**
     * 测试环境
     */
    public static final int ENV_KEY_TEST = 2;
    private static final long serialVersionUID = 1L;

    /**
     * Overloads rather than overrides HashMap.get(Object), so it is chosen only for String-typed
     * arguments; code holding this as a Map gets the raw stored object.
     */
    public String get(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this, key});
        }

        Object object = super.get(key);
        if (object == null) {
            return null;
        }
        return object.toString();
    }

    /**
     * A missing key gives 0 but text that does not parse gives null: "42" yields 42, absent yields
     * 0, "4x" or "3.5" yields null, so callers unboxing the result must handle null.
     */
    public Integer getInteger(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this, key});
        }

        try {
            String intStr = get(key);
            if (intStr == null) {
                return 0;
            } else {
                return Integer.parseInt(intStr.toString());
            }
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public Object getObject(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return surgeon.surgeon$dispatch("3", new Object[]{this, key});
        }

        return super.get(key);
    }

    public void setEnvMode(EnvEnum envEnum) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, envEnum});
            return;
        }

        // Stores the enum's mode string, such as "online", not the enum, so get(ENV_MODE) returns
        // that string.
        put(ENV_MODE, envEnum.getEnvMode());
    }

    public void setTTID(String ttid) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, ttid});
            return;
        }

        put(TTID, ttid);
    }
}
