/*
 * Search group with id "248960". Prefetch is on only when "isPrefetch" exists and reads true. It
 * differs from the old group only in the argument passed to getValueAsBoolean.
 */
package com.alibaba.wireless.divine_imagesearch.result.repertory.ab;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.valve.AbstractGroupD;

public class SearchOptNewGroup extends AbstractGroupD implements ISearchOptGroup {
    static {
        Dog.watch(472, "com.alibaba.wireless:divine_image_search");
    }

    public SearchOptNewGroup() {
        super("248960", "AB_", "6618");
    }

    @Override
    public boolean isPrefetch() {
        return mVariationSet.contains("isPrefetch") && mVariationSet.getVariation("isPrefetch").getValueAsBoolean(true);
    }
}
