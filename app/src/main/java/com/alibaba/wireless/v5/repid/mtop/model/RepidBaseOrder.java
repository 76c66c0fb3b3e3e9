/*
 * Common base holding a RepidDataModel; subclasses build their list from getData, which yields the
 * replenishment list, or null when the model or list is absent.
 */
package com.alibaba.wireless.v5.repid.mtop.model;

import java.util.List;

public abstract class RepidBaseOrder {
    public RepidDataModel data;


    public abstract void buildList();

    public List<RepidListViewModel>  getData() {
        return  data.model != null && data.model.replenishmentListViewModel != null ? data.model.replenishmentListViewModel : null;
    }
    public void setData(RepidDataModel data) {
        this.data = data;
    }

}
