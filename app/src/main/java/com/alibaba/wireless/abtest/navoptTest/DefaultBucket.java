/*
 * Variation group with id "backup" that shares its component and module with the other navoptTest
 * buckets; getOptType returns the "type" variation as text.
 */
package com.alibaba.wireless.abtest.navoptTest;

import com.alibaba.wireless.valve.AbstractGroup;

public class DefaultBucket extends AbstractGroup implements NavOptABTest {
    public DefaultBucket() {
        mGroupId="backup";
    }

    
    public String getOptType() {
        if (mVariationSet.contains("type")) {
            return mVariationSet.getVariation("type").getValueAsString("NULL");
        }

        // Returned when "type" is missing; it is the string "NULL", never a null reference.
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
