/*
 * Variation group with id "793174" under the shared "AB_" component and navoptTest module;
 * getOptType reports its "type" variation as a string.
 */
package com.alibaba.wireless.abtest.navoptTest;

import com.alibaba.wireless.valve.AbstractGroup;

public class ALLBucket extends AbstractGroup implements NavOptABTest {


    public ALLBucket() {
        mGroupId="793174";
    }

    
    public String getOptType() {
        if (mVariationSet.contains("type")) {
            // "NULL" is the fallback handed to getValueAsString.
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
