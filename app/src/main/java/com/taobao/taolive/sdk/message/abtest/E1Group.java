package com.taobao.taolive.sdk.message.abtest;

/**
 * @Title E1Group
 * @Description 优化1 ab测试组1
 */
public class E1Group extends ISessionAB {

    @Override
    public String getGroupId() {
        // Group id this instance registers under; E2Group uses the other id of the same
        // experiment.
        return MessageABConstant.E1_GROUP_ID;
    }
}
