/*
 * Keys that identify the start-live experiment to Valve: one module, one component prefix, and the
 * ids of its three groups.
 */
package com.alibaba.wireless.anchor.createlive.abtest;

import com.alibaba.wireless.belrevia.Dog;

public class StartLiveABConstant {

    public static final String MODULE_NAME = "5757";

    public static final String COMPONENT_NAME = "AB_";

    public static final String E1_GROUP_ID = "232416";

    public static final String E2_GROUP_ID = "232417";

    public static final String BACKUP = "backup";

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }
}
