/*
 * Experiment group "188441" for component "AB_" and module "2019" that reports crop optimization
 * on unless an "isOptimized" variation turns it off.
 */
package com.alibaba.wireless.divine_imagesearch.result.ab;

import com.alibaba.wireless.valve.AbstractGroup;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CropOptimizeNewGroup extends AbstractGroup implements ICropOptimizeGroup{

    static {
        ReportUtil.addClassCallTime(-1254468140);
        ReportUtil.addClassCallTime(-827549199);
    }

    public CropOptimizeNewGroup(){
        mGroupId = "188441";
    }

    @Override
    public boolean getCropOptimizeState() {
        // The || short-circuits, so when the variation is missing the result is true and only a
        // present variation is read.
        return !mVariationSet.contains("isOptimized") || mVariationSet.getVariation("isOptimized").getValueAsBoolean(true);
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
