/*
 * A tab-group variant built with "252871" that decides intoFindGoods from the inherited variation
 * set.
 */
package com.alibaba.wireless.home.v10.data.homeab;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.valve.AbstractGroupD;

public class DefaultTabGroup extends AbstractGroupD implements ITabGroup {
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public DefaultTabGroup() {
        super("252871", "AB_", "1764");
    }

    @Override
    public boolean intoFindGoods() {
        // True only if an "isFixed" variation exists and its string reads "YES"; &&
        // short-circuits, so getVariation runs only after contains succeeds.
        return mVariationSet.contains("isFixed")
                && "YES".equals(mVariationSet.getVariation("isFixed").getValueAsString("NO"));
    }
}
