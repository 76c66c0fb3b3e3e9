/*
 * Backup group for the crop experiment under "AB_" and "2019". It reports optimization on only
 * when its variation set holds "isOptimized" and that value reads true; otherwise it reports off.
 */
package com.alibaba.wireless.divine_imagesearch.capture.view.cropper.ab;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.valve.AbstractGroupD;

public class CropOptimizeBackupGroup extends AbstractGroupD implements ICropOptimizeGroup {
    static {
        Dog.watch(472, "com.alibaba.wireless:divine_image_search");
    }

    public CropOptimizeBackupGroup() {
        super("backup", "AB_", "2019");
    }

    @Override
    public boolean getCropOptimizeState() {
        return mVariationSet.contains("isOptimized") && mVariationSet.getVariation("isOptimized").getValueAsBoolean(false);
    }
}
