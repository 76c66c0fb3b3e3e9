/*
 * Variation group with id "793173"; getOptType reads the "type" variation, falling back to the
 * string "NULL" when the set lacks it.
 */
package com.alibaba.wireless.abtest.navoptTest;

import com.alibaba.wireless.valve.AbstractGroup;

public class JITBucket extends AbstractGroup implements NavOptABTest {
    public JITBucket() {
        mGroupId="793173";
    }

    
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
        // Matches the module string NavOptABConfig.getType passes to Valve.get.
        return "202409261436_2346";
    }

}
