/*
 * Defines the backup experiment group, whose switch isOpen always reports as closed.
 */
package com.alibaba.wireless.shop.ab;

import com.alibaba.wireless.valve.AbstractGroupD;

public class BackupGroup extends AbstractGroupD implements ISwitchGroup {

    public BackupGroup() {
        super("backup", "AB_", "2121");
    }

    @Override
    public boolean isOpen() {
        return false;
    }
}
