/*
 * AB test group "501566" that decides whether weex2 is used from the "bucket" variation, with
 * false as the fallback passed to getValueAsBoolean. When the variation is absent, the result also
 * stays false. In debug builds it shows a toast naming this bucket.
 */
package com.alibaba.wireless.weex2.abtest;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.valve.AbstractGroup;

public class OldBucket extends AbstractGroup implements Weex2PreInitABTest {

    public OldBucket() {
        mGroupId = "501566";
    }

    @Override
    public boolean isNew() {
        boolean isNewWeex2 = false;

        if (mVariationSet.contains("bucket")) {
            isNewWeex2 = mVariationSet.getVariation("bucket").getValueAsBoolean(false);
        }

        if (Global.isDebug()) {
            ToastUtil.showToast("weex2预加载命中 oldBucket");
        }

        return isNewWeex2;
    }

    @Override
    public String getComponent() {
        return "AB_";
    }

    @Override
    public String getModule() {
        return MODULE;
    }

}
