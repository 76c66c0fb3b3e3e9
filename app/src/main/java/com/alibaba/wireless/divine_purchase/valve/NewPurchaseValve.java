/*
 * Experiment group for the new purchase page. It registers under GroupId.NEW with prefix "AB_" and
 * the shared model id, and its pageType always returns PageType.NEW, which is 1.
 */
package com.alibaba.wireless.divine_purchase.valve;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.valve.AbstractGroupD;

public class NewPurchaseValve extends AbstractGroupD implements IPurchasePageValve {

    static {
        Dog.watch(88, "com.alibaba.wireless:divine_purchase");
    }

    public NewPurchaseValve() {
        super(GroupId.NEW, "AB_", VALVE_MODEL);
    }

    @Override
    public int pageType() {
        return PageType.NEW;
    }
}
