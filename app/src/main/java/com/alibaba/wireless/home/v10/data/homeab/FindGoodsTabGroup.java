/*
 * A tab-group variant built with "252870", using the same isFixed test as DefaultTabGroup.
 */
package com.alibaba.wireless.home.v10.data.homeab;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.valve.AbstractGroupD;

public class FindGoodsTabGroup extends AbstractGroupD implements ITabGroup {
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public FindGoodsTabGroup() {
        super("252870", "AB_", "1764");
    }

    @Override
    public boolean intoFindGoods() {
        // Same logic as DefaultTabGroup except that the argument handed to getValueAsString is
        // "YES" rather than "NO"; equality with "YES" decides the result.
        return mVariationSet.contains("isFixed")
                && "YES".equals(mVariationSet.getVariation("isFixed").getValueAsString("YES"));
    }
}
