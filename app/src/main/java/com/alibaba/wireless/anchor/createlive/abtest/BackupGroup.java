/*
 * Fallback experiment group, whose id is the backup constant; the manager registers it beside the
 * two numbered groups.
 */
package com.alibaba.wireless.anchor.createlive.abtest;

import com.alibaba.wireless.belrevia.Dog;

public class BackupGroup extends ISessionAB {

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    public String getGroupId() {
        return StartLiveABConstant.BACKUP;
    }

}
