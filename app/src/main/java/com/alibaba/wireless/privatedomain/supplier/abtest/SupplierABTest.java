/*
 * Contract for the supplier experiment groups: a shared module id and an isNew decision.
 */
package com.alibaba.wireless.privatedomain.supplier.abtest;

import com.alibaba.wireless.valve.IGroupD;

public interface SupplierABTest extends IGroupD {
    String MODULE = "202202111551_2";

    boolean isNew();
}
