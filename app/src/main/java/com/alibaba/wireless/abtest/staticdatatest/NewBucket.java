/*
 * Group "668111" of the static-data module; it passes true as the fallback when reading "isHit",
 * while a missing variable still gives false.
 */
package com.alibaba.wireless.abtest.staticdatatest;

import com.alibaba.wireless.valve.AbstractGroup;

public class NewBucket extends AbstractGroup implements ODStaticDataABTest {
    public NewBucket() {
        mGroupId = "668111";
    }

    @Override
    public boolean isNew() {
        if (mVariationSet.contains("isHit")) {
            return mVariationSet.getVariation("isHit").getValueAsBoolean(true);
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
