/*
 * Fallback group, with id "backup", of this experiment's module; it reports a hit only when its
 * variation set holds "bucket" and that value reads as true.
 */
package com.alibaba.wireless.abtest.nostatic24v1;

import com.alibaba.wireless.valve.AbstractGroup;

public class DefaultBucket extends AbstractGroup implements NoStatic24v1ABTest {
    public DefaultBucket(){
        mGroupId = "backup";
    }

    @Override
    public boolean isStaticOpen() {
        // A missing "bucket" variable gives false, and false is also the fallback passed to
        // getValueAsBoolean.
        if(mVariationSet.contains("bucket")){
            return mVariationSet.getVariation("bucket").getValueAsBoolean(false);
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
        return NoStatic24v1ABTest.MODULE;
    }
}
