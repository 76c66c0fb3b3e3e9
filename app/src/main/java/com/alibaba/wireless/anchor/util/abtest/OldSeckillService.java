package com.alibaba.wireless.anchor.util.abtest;

import com.alibaba.wireless.belrevia.Dog;

/**
 * Extends SeckillABTest, so it reports module "3111"; isNew is false for "182704".
 */
public class OldSeckillService extends SeckillABTest {

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    public String getGroupId() {
        return "182704";
    }
}
