/*
 * Group "570554" of the same module and "AB_" component; its hit flag is read from the "bucket"
 * variable of its variation set.
 */
package com.alibaba.wireless.abtest.nostatic24v1;

import com.alibaba.wireless.valve.AbstractGroup;

public class NewBucket extends AbstractGroup implements NoStatic24v1ABTest {
    public NewBucket() {
        mGroupId = "570554";
    }

    @Override
    public boolean isStaticOpen() {
        // A missing variable and the conversion fallback both give false, as in the backup group.
        if (mVariationSet.contains("bucket")) {
            return mVariationSet.getVariation("bucket").getValueAsBoolean(false);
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
