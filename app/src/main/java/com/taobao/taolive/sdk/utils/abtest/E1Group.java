/*
 * Supplies the E1 group id; everything else comes from ISessionAB.
 */
package com.taobao.taolive.sdk.utils.abtest;

public class E1Group extends ISessionAB {
    @Override
    public String getGroupId() {
        return LiveSDKABConstant.E1_GROUP_ID;
    }
}
