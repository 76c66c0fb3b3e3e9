/*
 * Group 182293 for module 2781 under component AB_. Of the three send-poplayer groups, it is the
 * only one whose isDacu returns true.
 */
package com.alibaba.wireless.launch.home.popab;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.valve.AbstractGroup;

public class SendPoplayerDacu extends AbstractGroup implements ISendPoplayer {
    static {
        Dog.watch(477, "com.alibaba.wireless:divine_launch");
    }

    public SendPoplayerDacu() {
        mGroupId = "182293";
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
        return true;
    }
}
