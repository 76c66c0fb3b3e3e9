package com.alibaba.wireless.anchor.util.abtest;

import com.alibaba.wireless.belrevia.Dog;

/**
 * Extends LiveABTest, so it reports module "3108"; isNew is false for "182700".
 */
public class OldLiveService extends LiveABTest {

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    public String getGroupId() {
        return "182700";
    }
}
