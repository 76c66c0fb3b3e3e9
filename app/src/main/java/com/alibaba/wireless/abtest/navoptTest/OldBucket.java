/*
 * Variation group with id "793171" in the navoptTest module; getOptType returns the group's "type"
 * variation as a string, and "NULL" when the variation set has no "type" entry.
 */
package com.alibaba.wireless.abtest.navoptTest;

import com.alibaba.wireless.valve.AbstractGroup;

public class OldBucket extends AbstractGroup implements NavOptABTest {
    public OldBucket() {
        mGroupId="793171";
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
