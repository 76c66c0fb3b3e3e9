/*
 * Reports whether one A/B experiment feature is on for callers of the shared AbTestHelper
 * instance, registering the experiment's variation group once and then reading its boolean
 * "value".
 */
package com.alibaba.wireless.shop.ext;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import abtest2.DefaultVariationGroup;
import abtest2.ExperimentManager2;
import abtest2.VariationReader;

public final class AbTestHelper {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    public static final AbTestHelper INSTANCE = new AbTestHelper();

    public DefaultVariationGroup variationGroup;

    public static AbTestHelper getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "1") ? (AbTestHelper) iSurgeon.surgeon$dispatch("1", new Object[0]) : INSTANCE;
    }

    public final boolean isFeatureOn() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("2", new Object[]{this})).booleanValue();
        }
        // The first call registers the group and reads it back under the same two keys; the field
        // then caches it so later calls skip both steps.
        if (this.variationGroup == null) {
            ExperimentManager2.put(new DefaultVariationGroup("AB_", "202504021529_332"));
            this.variationGroup = (DefaultVariationGroup) ExperimentManager2.get("AB_", "202504021529_332");
        }
        VariationReader reader = this.variationGroup;
        // A null lookup leaves the field null, so registration repeats on the next call and the
        // feature reads as off.
        if (reader != null) {
            return reader.getBoolean("value");
        }
        return false;
    }
}
