/*
 * Fallback group "backup" of the static-data experiment; it reports a hit only when "isHit" is
 * present and reads as true, with false as the fallback.
 */
package com.alibaba.wireless.abtest.staticdatatest;

import com.alibaba.wireless.valve.AbstractGroup;

public class DefaultBucket extends AbstractGroup implements ODStaticDataABTest {
    public DefaultBucket(){
        mGroupId = "backup";
    }

    @Override
    public boolean isNew() {
        if(mVariationSet.contains("isHit")){
            return mVariationSet.getVariation("isHit").getValueAsBoolean(false);
        }else  {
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
