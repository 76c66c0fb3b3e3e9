/*
 * Holds a fetched RepidDataModel and exposes its nested list of RepidListViewModel groups, which
 * each subclass's buildList turns into displayable rows.
 */
package com.alibaba.wireless.divine_repid.mtop.model;

import java.util.List;

public abstract class RepidBaseOrder {

    public RepidDataModel data;


    public abstract void buildList();

    public List<RepidListViewModel> getData(){
        // Any missing link in data.model yields null.
        if(data == null || data.model==null || data.model.replenishmentListViewModel == null){
            return null;
        }
        return data.model.replenishmentListViewModel;
    }

    public void setData(RepidDataModel data) {
        this.data = data;
    }
}
