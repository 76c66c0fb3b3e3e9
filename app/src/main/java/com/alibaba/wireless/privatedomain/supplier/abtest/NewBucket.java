/*
 * A/B group with the id "295315" for the supplier experiment, with component "AB_" and the
 * SupplierABTest module. isNew reads the "android" variation as an int and returns true only when
 * it equals 1.
 */
package com.alibaba.wireless.privatedomain.supplier.abtest;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.valve.AbstractGroup;

public class NewBucket extends AbstractGroup implements SupplierABTest {

    static {
        Dog.watch(198, "com.alibaba.wireless:divine_private_domain");
    }

    public NewBucket() {
        mGroupId = "295315";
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
            ToastUtil.showToast("Supplier AB命中 NewBucket");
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
