/*
 * Switch group "backup" with prefix "AB_" and id "7179", whose isOpen is fixed at false whatever
 * variations it holds.
 */
package com.alibaba.wireless.zenlarex.net.ab;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.valve.AbstractGroupD;

public class BackupGroup extends AbstractGroupD implements ISwitchGroup {

    static {
        Dog.watch(89, "com.alibaba.wireless:divine_zenlarex");
    }

    public BackupGroup() {
        super("backup", "AB_", "7179");
    }

    @Override
    public boolean isOpen() {
        return false;
    }

}
