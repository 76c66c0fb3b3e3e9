package com.alipay.mobile.jsengine;

// Stand-in for the payment SDK class com.alipay.mobile.jsengine.LogData (not served): one log record of the JS engine for
// the Delegate to write: its seed id and two groups of named parameters, filled in a chain
// (seedId(..).param1().add(..).param2().add(..)).

import java.util.LinkedHashMap;
import java.util.Map;

public class LogData {
    private final String seedId;
    private final Params param1 = new Params();
    private final Params param2 = new Params();

    private LogData(String seedId) {
        this.seedId = seedId;
    }

    public static LogData seedId(String seedId) {
        return new LogData(seedId);
    }

    public String getSeedId() {
        return seedId;
    }

    public Params param1() {
        return param1;
    }

    public Params param2() {
        return param2;
    }

    @Override
    public String toString() {
        return "LogData[" + seedId + ", " + param1.values + ", " + param2.values + "]";
    }

    /** One group of named parameters of the record. */
    public class Params {
        final Map<String, String> values = new LinkedHashMap<>();

        public Params add(String key, String value) {
            values.put(key, value);
            return this;
        }

        public Params param1() {
            return param1;
        }

        public Params param2() {
            return param2;
        }

        public Map<String, String> values() {
            return values;
        }
    }
}
