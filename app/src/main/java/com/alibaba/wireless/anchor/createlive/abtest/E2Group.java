/*
 * Second numbered experiment group; like the first, it reports only its id and inherits everything
 * else from ISessionAB.
 */
package com.alibaba.wireless.anchor.createlive.abtest;

import com.alibaba.wireless.belrevia.Dog;

public class E2Group extends ISessionAB {

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    public String getGroupId() {
        return StartLiveABConstant.E2_GROUP_ID;
    }

}
