/*
 * Group registered under "AB_"/"2553" with the name "experiment". It answers false from isBackup,
 * and its prefetch does nothing.
 */
package com.alibaba.wireless.valve.demo.logic;

import com.alibaba.wireless.valve.AbstractGroupV2;

public class DemoExperimentGroup extends AbstractGroupV2 implements IDemoGroup {

    public DemoExperimentGroup() {
        super("AB_", "2553", "group", "experiment");
    }

    @Override
    protected boolean isBackup() {
        return false;
    }

    @Override
    public void prefetch() {
    }
}
