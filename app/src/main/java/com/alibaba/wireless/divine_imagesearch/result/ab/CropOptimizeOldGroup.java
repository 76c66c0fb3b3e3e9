/*
 * Experiment group "188440" for component "AB_" and module "2019" that reports crop optimization
 * off unless an "isOptimized" variation turns it on.
 */
package com.alibaba.wireless.divine_imagesearch.result.ab;

import com.alibaba.wireless.valve.AbstractGroup;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CropOptimizeOldGroup extends AbstractGroup implements ICropOptimizeGroup{

    static {
        ReportUtil.addClassCallTime(1861946797);
        ReportUtil.addClassCallTime(-827549199);
    }

    public CropOptimizeOldGroup(){
        mGroupId = "188440";
    }

    @Override
    public boolean getCropOptimizeState() {
        // The && short-circuits, so when the variation is missing the result is false and
        // getVariation is never called.
        return mVariationSet.contains("isOptimized") && mVariationSet.getVariation("isOptimized").getValueAsBoolean(false);
    }

    @Override
    public String getComponent() {
        return "AB_";
    }

    @Override
    public String getModule() {
        return "2019";
    }
}
