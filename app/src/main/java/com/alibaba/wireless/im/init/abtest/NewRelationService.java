/*
 * Variant whose group id makes isNew() return true.
 */
package com.alibaba.wireless.im.init.abtest;

public class NewRelationService extends IRelationTestAB{
    @Override
    public String getGroupId() {
        return "151588";
    }
}
