/*
 * Base for the session A/B groups: each subclass supplies only a group ID, and module and
 * component come from TestABConstant. Experiment variations fill four public tracking settings.
 * These start with tracking on and a stack limit of 20, and they keep those values when no
 * variation set arrives.
 */
package com.alibaba.wireless.ut.session.abtest;

import com.alibaba.ut.abtest.VariationSet;
import com.alibaba.wireless.valve.IGroupD;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class ISessionAB implements IGroupD {

    public int stackSize = 20;
    public boolean trackStack = true;
    public boolean trackPage = true;
    public boolean trackSession = true;

    static {
        ReportUtil.addClassCallTime(446540785);
        ReportUtil.addClassCallTime(700725119);
    }

    @Override
    public String getModule() {
        return TestABConstant.MODULE_NAME;
    }

    @Override
    public String getComponent() {
        return TestABConstant.COMPONENT_NAME;
    }

    @Override
    public abstract String getGroupId();

    @Override
    public void setVariation(VariationSet variationSet) {
        if (variationSet != null) {

            // Each key falls back to the same default as the field initialiser when the variation
            // has no value.
            stackSize = variationSet.getVariation("stack_max").getValueAsInt(20);

            int stackTrack = variationSet.getVariation("track_stack").getValueAsInt(1);
            // Only the value 1 turns a flag on; for example, 0 or 2 turns tracking off.
            trackStack = stackTrack == 1;

            int pageTrack = variationSet.getVariation("track_page").getValueAsInt(1);
            trackPage = pageTrack == 1;

            int sessionTrack = variationSet.getVariation("track_session").getValueAsInt(1);
            trackSession = sessionTrack == 1;
        }
    }

}
