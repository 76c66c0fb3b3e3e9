/*
 * Group reporting the E1 ID; keeps the inherited variation parsing.
 */
package com.alibaba.wireless.video.core.abtest;

public class E1Group extends InteractiveAB{
    @Override
    public String getGroupId() {
        return TestABConstant.E1_GROUP_ID;
    }
}
