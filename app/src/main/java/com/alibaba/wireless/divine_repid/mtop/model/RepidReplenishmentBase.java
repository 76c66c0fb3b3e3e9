/*
 * Holds a RepidDataModel and hands its nested replenishment list to subclasses; setDataModel must
 * be called before any read.
 */
package com.alibaba.wireless.divine_repid.mtop.model;

import java.util.List;

public abstract class RepidReplenishmentBase {

    public RepidDataModel dataModel;

    public final void setDataModel(RepidDataModel repidDataModel) {
        this.dataModel = repidDataModel;
    }

    public final List<RepidListViewModel> getReplenishmentListViewModel() {
        // Only dataModel.model is null-checked, so a missing model or list yields null.
        if (dataModel.model != null && dataModel.model.replenishmentListViewModel != null) {
            return dataModel.model.replenishmentListViewModel;
        }
        return null;
    }
}
