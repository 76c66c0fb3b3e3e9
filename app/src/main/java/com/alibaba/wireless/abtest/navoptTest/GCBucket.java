/*
 * Variation group with id "793172" for the navoptTest module; its getOptType, component and module
 * match the sibling buckets, so only the group id tells them apart.
 */
package com.alibaba.wireless.abtest.navoptTest;

import com.alibaba.wireless.valve.AbstractGroup;

public class GCBucket extends AbstractGroup implements NavOptABTest {
    public GCBucket() {
        mGroupId="793172";
    }

    @Override
    public String getOptType() {
        if (mVariationSet.contains("type")) {
            return mVariationSet.getVariation("type").getValueAsString("NULL");
        }

        return "NULL";
    }

    @Override
    public String getComponent() {
        return "AB_";
    }

    @Override
    public String getModule() {
        return "202409261436_2346";
    }

}
