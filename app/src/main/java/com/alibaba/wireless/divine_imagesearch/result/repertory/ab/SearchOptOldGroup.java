/*
 * Search group with id "248959". Prefetch is on only when the "isPrefetch" variation exists and
 * getValueAsBoolean(false) returns true.
 */
package com.alibaba.wireless.divine_imagesearch.result.repertory.ab;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.valve.AbstractGroupD;

public class SearchOptOldGroup extends AbstractGroupD implements ISearchOptGroup {
    static {
        Dog.watch(472, "com.alibaba.wireless:divine_image_search");
    }

    public SearchOptOldGroup() {
        super("248959", "AB_", "6618");
    }

    @Override
    public boolean isPrefetch() {
        return mVariationSet.contains("isPrefetch") && mVariationSet.getVariation("isPrefetch").getValueAsBoolean(false);
    }
}
