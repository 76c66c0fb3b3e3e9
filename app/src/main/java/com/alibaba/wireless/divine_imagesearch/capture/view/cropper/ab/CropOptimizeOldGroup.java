/*
 * Crop experiment group with id "188440", using the same lookup keys as the other two. Its check
 * matches the backup group's: on only when "isOptimized" exists and reads true.
 */
package com.alibaba.wireless.divine_imagesearch.capture.view.cropper.ab;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.valve.AbstractGroupD;

public class CropOptimizeOldGroup extends AbstractGroupD implements ICropOptimizeGroup {
    static {
        Dog.watch(472, "com.alibaba.wireless:divine_image_search");
    }

    public CropOptimizeOldGroup() {
        super("188440", "AB_", "2019");
    }

    @Override
    public boolean getCropOptimizeState() {
        return mVariationSet.contains("isOptimized") && mVariationSet.getVariation("isOptimized").getValueAsBoolean(false);
    }
}
