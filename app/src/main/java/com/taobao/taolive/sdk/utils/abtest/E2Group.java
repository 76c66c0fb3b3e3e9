/*
 * Supplies the E2 group id; everything else comes from ISessionAB.
 */
package com.taobao.taolive.sdk.utils.abtest;

public class E2Group extends ISessionAB {
    @Override
    public String getGroupId() {
        return LiveSDKABConstant.E2_GROUP_ID;
    }
}
