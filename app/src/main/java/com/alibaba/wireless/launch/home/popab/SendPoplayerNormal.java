/*
 * Group 182292 for module 2781 under component AB_. isDacu returns false, as in the backup group,
 * so callers cannot tell the two apart by that flag.
 */
package com.alibaba.wireless.launch.home.popab;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.valve.AbstractGroup;

public class SendPoplayerNormal extends AbstractGroup implements ISendPoplayer {
    static {
        Dog.watch(477, "com.alibaba.wireless:divine_launch");
    }

    public SendPoplayerNormal() {
        mGroupId = "182292";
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
