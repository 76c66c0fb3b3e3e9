/*
 * Fallback login A/B group with group id "backup", reporting module "4083" and component "AB_"
 * like the other LoginTaskABTest buckets. isNew reads the "newBucket" variation from the inherited
 * mVariationSet. Each method can be replaced through the $surgeonFlag dispatcher under ids "1" to
 * "3".
 */
package com.alibaba.wireless.abtest;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.valve.AbstractGroup;

public class DefaultBucket extends AbstractGroup implements LoginTaskABTest {
    private static transient ISurgeon $surgeonFlag;

    public DefaultBucket() {
        mGroupId = "backup";
    }

    @Override
    public String getModule() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return "4083";
    }

    @Override
    public String getComponent() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return "AB_";
    }

    @Override
    public boolean isNew() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        // Stays false when the variation is absent, and false is also the argument passed to
        // getValueAsBoolean.
        boolean isNew = false;
        if (mVariationSet.contains("newBucket")) {
            isNew = mVariationSet.getVariation("newBucket")
                    .getValueAsBoolean(false);
        }
        // The toast runs on every call while Global.isDebug() is true, after the result is
        // computed, showing which bucket answered.
        if (Global.isDebug()) {
            ToastUtil.showToast("登陆AB命中 DefaultBucket");
        }
        return isNew;
    }

}
