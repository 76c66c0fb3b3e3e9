/*
 * Fallback group with id backup, for module 2781 under component AB_. isDacu is always false, the
 * same answer SendPoplayerNormal gives, so falling back acts like the normal variant.
 */
package com.alibaba.wireless.launch.home.popab;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.valve.AbstractGroup;

public class SendPoplayerBackup extends AbstractGroup implements ISendPoplayer {
    static {
        Dog.watch(477, "com.alibaba.wireless:divine_launch");
    }

    public SendPoplayerBackup() {
        mGroupId = "backup";
    }

    @Override
    public String getModule() {
        return "2781";
    }

    @Override
    public String getComponent() {
        return "AB_";
    }

    @Override
    public boolean isDacu() {
        return false;
    }
}
