/*
 * Response wrapper whose data field holds the ShipServiceData; getData returns it typed as Object,
 * so callers cast it back before reading the list.
 */
package com.alibaba.wireless.anchor.view.pulishoffer.shipservice;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

public class ShipServiceResponse  extends BaseOutDo {
    private ShipServiceData data;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public void setData(ShipServiceData data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
