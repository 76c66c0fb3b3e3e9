/*
 * Fallback experiment group, named backup, for the home bar switch; it always reports closed, so
 * AbHomeBarView keeps V5HomeBarView.
 */
package com.alibaba.wireless.launch.home.bar.ab;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.valve.AbstractGroupD;

public class BackupGroup extends AbstractGroupD implements ISwitchGroup {
    static {
        Dog.watch(477, "com.alibaba.wireless:divine_launch");
    }

    public BackupGroup() {
        super("backup", "AB_", "202201271501_2");
    }

    @Override
    public boolean isOpen() {
        return false;
    }
}
