/*
 * AB test group "501567" that decides whether weex2 is used from the "bucket" variation. Unlike
 * the other buckets, it passes true as the fallback to getValueAsBoolean, yet it still returns
 * false when the variation is absent. In debug builds it shows a toast naming the bucket.
 */
package com.alibaba.wireless.weex2.abtest;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.valve.AbstractGroup;

public class NewBucket extends AbstractGroup implements Weex2PreInitABTest {

    public NewBucket() {
        mGroupId = "501567";
    }

    @Override
    public boolean isNew() {
        boolean isNewWeex2 = false;

        if (mVariationSet.contains("bucket")) {
            isNewWeex2 = mVariationSet.getVariation("bucket").getValueAsBoolean(true);
        }

        if (Global.isDebug()) {
            ToastUtil.showToast("weex2预加载命中 NewBucket");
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
