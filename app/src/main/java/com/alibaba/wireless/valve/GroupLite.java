/*
 * Group record with a component and module name, implementing IGroupD. The group id is stored in
 * the inherited mGroupId field and read back through the parent's getter.
 */
package com.alibaba.wireless.valve;

import com.taobao.codetrack.sdk.util.ReportUtil;

class GroupLite extends AbstractGroup implements IGroupD {
    protected String mComponent;
    protected String mModule;

    static {
        ReportUtil.addClassCallTime(2131896222);
        ReportUtil.addClassCallTime(700725119);
    }

    GroupLite(String component, String module, String groupId) {
        this.mComponent = component;
        this.mModule = module;
        this.mGroupId = groupId;
    }

    @Override
    public String getGroupId() {
        return super.getGroupId();
    }

    @Override
    public String getComponent() {
        return mComponent;
    }

    @Override
    public String getModule() {
        return mModule;
    }
}
