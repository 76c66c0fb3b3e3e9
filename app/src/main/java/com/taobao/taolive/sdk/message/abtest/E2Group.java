package com.taobao.taolive.sdk.message.abtest;

/**
 * @Title E2Group
 * @Description 优化1 ab测试组2
 */
public class E2Group extends ISessionAB {

    @Override
    public String getGroupId() {
        // Group id this instance registers under; E1Group uses the other id of the same
        // experiment.
        return MessageABConstant.E2_GROUP_ID;
    }
}
