/*
 * Group under the same keys as the new and backup groups that returns the isMediaOptimized
 * variation when present and false otherwise. Of the three groups, only the new group defaults to
 * true.
 */
package com.alibaba.wireless.divine_imagesearch.capture.ab;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.valve.AbstractGroupD;

public class MediaOptimizeOldGroup extends AbstractGroupD implements IMediaOptimizeGroup {

    static {
        Dog.watch(472, "com.alibaba.wireless:divine_image_search");
    }

    public MediaOptimizeOldGroup() {
        super("190455", "AB_", "2085");
    }
    
    @Override
    public boolean getMediaOptimizeState() {
        if (mVariationSet.contains("isMediaOptimized")) {
            return mVariationSet.getVariation("isMediaOptimized").getValueAsBoolean(false);
        }
        return false;
    }

}
