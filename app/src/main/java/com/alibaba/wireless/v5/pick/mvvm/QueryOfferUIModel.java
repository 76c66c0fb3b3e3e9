/*
 * Holds the observable offer list that QueryOfferDomainModel fills and that bound views observe.
 */
package com.alibaba.wireless.v5.pick.mvvm;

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
