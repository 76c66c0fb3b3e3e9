/*
 * Experiment group for the old purchase page. It registers under GroupId.OLD with prefix "AB_" and
 * the shared model id, and its pageType always returns PageType.OLD, which is 0.
 */
package com.alibaba.wireless.divine_purchase.valve;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.valve.AbstractGroupD;

public class OldPurchaseValve extends AbstractGroupD implements IPurchasePageValve{

    static {
        Dog.watch(88, "com.alibaba.wireless:divine_purchase");
    }

    public OldPurchaseValve() {
        super(GroupId.OLD, "AB_", VALVE_MODEL);
    }

    @Override
    public int pageType() {
        return PageType.OLD;
    }
}
