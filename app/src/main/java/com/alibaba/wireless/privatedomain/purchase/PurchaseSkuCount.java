/*
 * Event carrying an integer SKU count; PurchaseOrderFragment shows non-negative values in its
 * order badge.
 */
package com.alibaba.wireless.privatedomain.purchase;

import com.alibaba.wireless.belrevia.Dog;

public class PurchaseSkuCount {
    public int count;

    static {
        Dog.watch(198, "com.alibaba.wireless:divine_private_domain");
    }

    public PurchaseSkuCount(int count){
        this.count = count;
    }
}
