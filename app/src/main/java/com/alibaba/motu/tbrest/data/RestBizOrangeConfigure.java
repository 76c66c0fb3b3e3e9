/*
 * Holds a per-business-ID sampling rate in a single shared instance backed by a concurrent map.
 * setBizIDSample stores rates and falls back to 1 for anything outside 0 to 1, and
 * getSampleByBizID returns the stored rate or 1 when the ID has none.
 */
package com.alibaba.motu.tbrest.data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按业务ID配置的上报采样率
 */
public final class RestBizOrangeConfigure {

    private RestBizOrangeConfigure() {

    }

    /**
     * The nested Holder class builds the instance the first time instance() touches it.
     */
    public static RestBizOrangeConfigure instance() {

        return RestBizOrangeConfigure.Holder.INSTANCE;
    }

    public static class Holder {
        static final RestBizOrangeConfigure INSTANCE = new RestBizOrangeConfigure();

        private Holder() {

        }
    }

    /**
     * Any out-of-range value, such as 1.5 or -0.2, is stored as 1. NaN fails both comparisons and
     * is also stored as 1. A null bizID makes ConcurrentHashMap throw.
     */
    public void setBizIDSample(String bizID, float sampleStr) {

        if (sampleStr >= 0.0 && sampleStr <= 1.0) {
            this.floatHashMap.put(bizID, sampleStr);
        } else {
            this.floatHashMap.put(bizID, DEFAULT_SAMPLE);
        }
    }

    public float getSampleByBizID(String bizID) {

        Float sample = floatHashMap.get(bizID);

        if (sample != null) {
            float value = sample;
            // Caps the result at 1. For example, a stored 0.3 returns 0.3.
            return Math.min(value, DEFAULT_SAMPLE);
        }

        return DEFAULT_SAMPLE;
    }

    private final Map<String, Float> floatHashMap = new ConcurrentHashMap<String, Float>();
    private static final float DEFAULT_SAMPLE = 1;

}
