/*
 * Fallback session A/B group with the fixed ID "backup"; it ignores variation data, so its
 * tracking flags keep ISessionAB's defaults.
 */
package com.alibaba.wireless.ut.session.abtest;

import com.alibaba.ut.abtest.VariationSet;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BackUpGroup extends ISessionAB {
    static {
        ReportUtil.addClassCallTime(-233919238);
    }

    @Override
    public void setVariation(VariationSet variationSet) {
        // nothing to do
    }

    @Override
    public String getGroupId() {
        return "backup";
    }
}
