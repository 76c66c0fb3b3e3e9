/*
 * A/B group with the id "295314" for the supplier experiment, with component "AB_" and the
 * SupplierABTest module. isNew makes the same decision as NewBucket: true only when the "android"
 * variation equals 1.
 */
package com.alibaba.wireless.privatedomain.supplier.abtest;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.valve.AbstractGroup;

public class OldBucket extends AbstractGroup implements SupplierABTest {

    static {
        Dog.watch(198, "com.alibaba.wireless:divine_private_domain");
    }

    public OldBucket() {
        mGroupId = "295314";
    }

    @Override
    public boolean isNew() {
        int var_android = 0;
        // If mVariationSet has no "android" entry, the value stays 0 and isNew returns false;
        // getValueAsInt falls back to 0 in the same way.
        if(mVariationSet.contains("android")){
            var_android = mVariationSet.getVariation("android").getValueAsInt(0);
        }
        // In debug builds the toast appears on every call, whatever the result.
        if(Global.isDebug()){
            ToastUtil.showToast("Supplier AB命中 OldBucket");
        }
        return var_android == 1;
    }

    @Override
    public String getComponent() {
        return "AB_";
    }

    @Override
    public String getModule() {
        return MODULE;
    }
}
