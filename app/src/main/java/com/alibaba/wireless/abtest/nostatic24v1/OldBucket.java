/*
 * Group "570553" of the module; unlike the other two groups, it passes true as the fallback when
 * reading its "bucket" variable.
 */
package com.alibaba.wireless.abtest.nostatic24v1;

import com.alibaba.wireless.valve.AbstractGroup;

public class OldBucket extends AbstractGroup implements NoStatic24v1ABTest {

    public OldBucket() {
        mGroupId = "570553";
    }

    @Override
    public boolean isStaticOpen() {
        // A missing "bucket" variable still gives false, so only the conversion fallback differs.
        if (mVariationSet.contains("bucket")) {
            return mVariationSet.getVariation("bucket").getValueAsBoolean(true);
        } else {
            return false;
        }
    }

    @Override
    public String getComponent() {
        return "AB_";
    }

    @Override
    public String getModule() {
        return NoStatic24v1ABTest.MODULE;
    }
}
