/*
 * Default AB test group, with id "backup", that decides whether weex2 is used from the "bucket"
 * variation. When that variation is missing, the result is false, and false is also the fallback
 * passed to getValueAsBoolean. In debug builds it shows a toast naming this bucket.
 */
package com.alibaba.wireless.weex2.abtest;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.valve.AbstractGroup;

public class DefaultBucket extends AbstractGroup implements Weex2PreInitABTest {

    public DefaultBucket() {
        mGroupId = "backup";
    }

    @Override
    public boolean isNew() {
        boolean isNewWeex2 = false;
        if (mVariationSet.contains("bucket")) {
            isNewWeex2 = mVariationSet.getVariation("bucket").getValueAsBoolean(false);
        }

        if (Global.isDebug()) {
            ToastUtil.showToast("weex2预加载命中 defaultBucket");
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
