/*
 * Holds the observable list field that the offer query model fills with parsed rows.
 */
package com.alibaba.wireless.pick.publish.mvvm;

import com.alibaba.wireless.mvvm.OBListField;

public class QueryOfferUIModel {
    private OBListField list = new OBListField();

    public OBListField getList() {
        return list;
    }

    public void setList(OBListField list) {
        this.list = list;
    }
}
