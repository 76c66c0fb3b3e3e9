/*
 * Describes one variation group of the experiment that ImageSearchOptimizeABConfig reads through
 * Valve, and reports the image-handling action it carries.
 */
package com.alibaba.wireless.divine_imagesearch.capture.imageedit.ab;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_imagesearch.ab.IImageSearchOptimizeGroup;
import com.alibaba.wireless.valve.AbstractGroupD;

public class ImageSearchOptimizeBackupGroup extends AbstractGroupD implements IImageSearchOptimizeGroup {
    private static transient ISurgeon $surgeonFlag;

    public ImageSearchOptimizeBackupGroup() {
        // The last two arguments match the keys ImageSearchOptimizeABConfig passes to Valve.get.
        super("backup", "AB_", "7518");
    }

    @Override
    public String getImageHandleAction() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // The imageHandleAction variation wins when present. Otherwise, and as the default for
        // getValueAsString, "upload" is returned.
        return mVariationSet.contains("imageHandleAction")?mVariationSet.getVariation("imageHandleAction").getValueAsString("upload") : "upload";
    }
}
