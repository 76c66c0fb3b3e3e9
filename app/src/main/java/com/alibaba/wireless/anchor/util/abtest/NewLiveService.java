/*
 * Live experiment group 182701, the one id LiveABTest.isNew matches, so isNew returns true.
 */
package com.alibaba.wireless.anchor.util.abtest;

import com.alibaba.wireless.belrevia.Dog;

public class NewLiveService extends LiveABTest {

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    public String getGroupId() {
        return "182701";
    }
}
