/*
 * Builds a group with an empty feature key and value; its getGroupId always returns an empty
 * string and it is never a backup.
 */
package com.alibaba.wireless.valve;

/**
 * 非直接的灰度开关，通过配置实验ID和编号获取VariationSet 来实现该需求，不同的地方自己去判断
 *
 */

public class ParamGroup  extends AbstractGroupV2 implements IGroup {

    public ParamGroup(String component, String module) {
        super(component, module, "", "");
    }

    @Override
    public String getGroupId() {
        return "";
    }

    @Override
    protected final boolean isBackup() {
        return false;
    }
}
