/*
 * Group under the same keys as the old and backup groups that returns the isMediaOptimized
 * variation when present. Unlike those two, it defaults to true, both when the variation is
 * missing and as the default passed to getValueAsBoolean.
 */
package com.alibaba.wireless.divine_imagesearch.capture.ab;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.valve.AbstractGroupD;

public class MediaOptimizeNewGroup extends AbstractGroupD implements IMediaOptimizeGroup {

    static {
        Dog.watch(472, "com.alibaba.wireless:divine_image_search");
    }

    public MediaOptimizeNewGroup() {
        super("190456", "AB_", "2085");
    }

    @Override
    public boolean getMediaOptimizeState() {
        if (mVariationSet.contains("isMediaOptimized")) {
            return mVariationSet.getVariation("isMediaOptimized").getValueAsBoolean(true);
        }
        return true;
    }

}
