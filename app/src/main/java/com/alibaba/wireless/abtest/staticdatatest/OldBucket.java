/*
 * Group "668110" gives false both for a missing "isHit" variable and as the conversion fallback,
 * like the backup group.
 */
package com.alibaba.wireless.abtest.staticdatatest;

import com.alibaba.wireless.valve.AbstractGroup;

public class OldBucket extends AbstractGroup implements ODStaticDataABTest {

    public OldBucket() {
        mGroupId = "668110";
    }

    @Override
    public boolean isNew() {
        if (mVariationSet.contains("isHit")) {
            return mVariationSet.getVariation("isHit").getValueAsBoolean(false);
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
        return ODStaticDataABTest.MODULE;
    }
}
