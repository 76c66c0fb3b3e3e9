/*
 * Deprecated sampler that runs its own rate check only after each stored exact-match condition
 * accepts the dimension of the same name.
 */
package com.alibaba.appmonitor.sample;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@Deprecated
public class AccurateSampling extends AMConifg {

    private Map<String, AccurateSampleCondition> conditions = new HashMap();

    public AccurateSampling(int sampling) {
        this.sampling = sampling;
    }

    /**
     * dimensions需命中所有精准采样条件，才会走普通采样逻辑；
     * 任一条件未命中（包括dimensions缺少该维度）则返回false。
     */
    public Boolean isSampled(int sample, Map<String, String> dimensions) {
        if (dimensions == null || conditions == null) {
            return false;
        }
        // An empty condition map skips the loop, so the result then depends only on
        // checkSelfSampling with the given sample.
        Set<String> conditionNames = conditions.keySet();
        for (String key : conditionNames) {
            // Looking up a dimension that is absent gives null, which hitCondition always treats
            // as a miss.
            if (!conditions.get(key).hitCondition(dimensions.get(key))) {
                return false;
            }
        }

        return checkSelfSampling(sample);
    }
}
