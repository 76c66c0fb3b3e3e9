/*
 * Variant whose group id makes isNew() return false.
 */
package com.alibaba.wireless.im.init.abtest;

public class OldRelationService extends IRelationTestAB{
    @Override
    public String getGroupId() {
        return "151587";
    }
}
