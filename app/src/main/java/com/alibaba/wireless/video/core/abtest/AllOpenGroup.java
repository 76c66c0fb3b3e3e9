/*
 * Group reporting the all-open ID; keeps the inherited variation parsing.
 */
package com.alibaba.wireless.video.core.abtest;

public class AllOpenGroup extends InteractiveAB{
    @Override
    public String getGroupId() {
        return TestABConstant.All_OPEN_GROUP_ID;
    }
}
