/*
 * Login A/B group "198169" with module "4083" and component "AB_". isNew is derived from the
 * "newBucket" variation of mVariationSet. Each method can be redirected through $surgeonFlag under
 * ids "1" to "3".
 */
package com.alibaba.wireless.abtest;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.valve.AbstractGroup;

public class NewBucket extends AbstractGroup implements LoginTaskABTest {
	private static transient ISurgeon $surgeonFlag;

	public NewBucket() {
		mGroupId = "198169";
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
        // Without a "newBucket" variation the result is false. When the variation exists, true is
        // passed to getValueAsBoolean, whereas DefaultBucket and OldBucket pass false.
        boolean isNew = false;
        if (mVariationSet.contains("newBucket")) {
            isNew = mVariationSet.getVariation("newBucket")
                    .getValueAsBoolean(true);
        }
        // Shown on each call while Global.isDebug() is true, naming this bucket.
        if (Global.isDebug()) {
            ToastUtil.showToast("登陆AB命中 NewBucket");
        }
        return isNew;
	}

}
