/*
 * Group registered under "AB_"/"2553" with the name "basic". It answers true from isBackup, and
 * its prefetch does nothing.
 */
package com.alibaba.wireless.valve.demo.logic;

import com.alibaba.wireless.valve.AbstractGroupV2;

public class DemoBasicGroup extends AbstractGroupV2 implements IDemoGroup {

    public DemoBasicGroup() {
        super("AB_", "2553", "group", "basic");
    }

    @Override
    protected boolean isBackup() {
        return true;
    }

    @Override
    public void prefetch() {
    }
}
