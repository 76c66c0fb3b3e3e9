/*
 * Crop experiment group with id "188441". Unlike the other two groups, it reports optimization on
 * when "isOptimized" is absent, and off only when that variation is present and reads false.
 */
package com.alibaba.wireless.divine_imagesearch.capture.view.cropper.ab;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.valve.AbstractGroupD;

public class CropOptimizeNewGroup extends AbstractGroupD implements ICropOptimizeGroup {
    static {
        Dog.watch(472, "com.alibaba.wireless:divine_image_search");
    }

    public CropOptimizeNewGroup() {
        super("188441", "AB_", "2019");
    }

    @Override
    public boolean getCropOptimizeState() {
        return !mVariationSet.contains("isOptimized") || mVariationSet.getVariation("isOptimized").getValueAsBoolean(true);
    }
}
