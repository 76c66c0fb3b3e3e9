/*
 * Experiment group "178834" for component "AB_" and module "2934" whose image handling action is
 * the "imageHandleAction" variation, or "upload" when that variation is absent.
 */
package com.alibaba.wireless.divine_imagesearch.ab;

import com.alibaba.wireless.valve.AbstractGroup;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImageSearchOptimizeBackupGroup extends AbstractGroup implements IImageSearchOptimizeGroup {

    static {
        ReportUtil.addClassCallTime(175838239);
        ReportUtil.addClassCallTime(1450430086);
    }

    public ImageSearchOptimizeBackupGroup() {
        mGroupId = "178834";
    }

    @Override
    public String getImageHandleAction() {
        // "upload" is also passed to getValueAsString, so both the missing-variation path and the
        // read use the same fallback.
        return mVariationSet.contains("imageHandleAction") ? mVariationSet.getVariation("imageHandleAction").getValueAsString("upload") : "upload";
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
