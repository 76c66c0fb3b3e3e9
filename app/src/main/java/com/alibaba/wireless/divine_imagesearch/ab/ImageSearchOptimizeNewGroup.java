/*
 * Experiment group "178835" for component "AB_" and module "2934" whose image handling action is
 * the "imageHandleAction" variation, or "base64" when that variation is absent.
 */
package com.alibaba.wireless.divine_imagesearch.ab;

import com.alibaba.wireless.valve.AbstractGroup;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImageSearchOptimizeNewGroup extends AbstractGroup implements IImageSearchOptimizeGroup{

    static {
        ReportUtil.addClassCallTime(117382589);
        ReportUtil.addClassCallTime(1450430086);
    }

    public ImageSearchOptimizeNewGroup() {
        mGroupId = "178835";
    }

    @Override
    public String getImageHandleAction() {
        // "base64" is also passed to getValueAsString, so both the missing-variation path and the
        // read use the same fallback.
        return mVariationSet.contains("imageHandleAction") ? mVariationSet.getVariation("imageHandleAction").getValueAsString("base64") : "base64";
    }

    @Override
    public String getComponent() {
        return "AB_";
    }

    @Override
    public String getModule() {
        return "2934";
    }
}
