/*
 * Fallback A/B group with the id "backup" for the supplier experiment. isNew returns false on
 * every call, and debug builds show a toast naming this bucket. The component is "AB_" and the
 * module is the SupplierABTest constant.
 */
package com.alibaba.wireless.privatedomain.supplier.abtest;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.valve.AbstractGroup;

public class DefaultBucket extends AbstractGroup implements SupplierABTest {

    static {
        Dog.watch(198, "com.alibaba.wireless:divine_private_domain");
    }

    public DefaultBucket() {
        mGroupId = "backup";
    }

    @Override
    public boolean isNew() {
        if(Global.isDebug()){
            ToastUtil.showToast("Supplier AB命中 DefaultBucket");
        }
        return false;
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
