/*
 * Base item view model wrapping an ICell. Its buildObservableFields does nothing, and subclasses
 * override it to fill their bound fields from the data.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.main.item;

import com.alibaba.wireless.model.ICell;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.AItemVM;

public class FavoriteBaseItemVM extends AItemVM<ICell> {

    public FavoriteBaseItemVM(ICell data) {
        super(data);
    }

    public void buildObservableFields(){

    }
}
