/*
 * Home widget group with its own identifier and the same close rule as the new group: closed only
 * when an "isCloseWidget" variation exists and reads true.
 */
package com.alibaba.wireless.search.widget.home.ab;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.valve.AbstractGroupD;

public class HomeWidgetOldGroup extends AbstractGroupD implements IHomeWidgetGroup {

    static {
        Dog.watch(245, "com.alibaba.wireless:divine_search");
    }

    public HomeWidgetOldGroup() {
        super("214269", "AB_", "243");
    }

    @Override
    public boolean isCloseWidget() {
        // The && order keeps getVariation from being called for an absent key; the value is read
        // with false as its fallback.
        return mVariationSet.contains("isCloseWidget") && mVariationSet.getVariation("isCloseWidget").getValueAsBoolean(false);
    }
}
