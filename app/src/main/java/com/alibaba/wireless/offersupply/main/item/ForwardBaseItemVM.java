/*
 * Base view model for forward list items: it wraps a ForwardBaseItem and adds no observable fields
 * of its own.
 */
package com.alibaba.wireless.offersupply.main.item;

import com.alibaba.wireless.mvvm.support.extra.viewmodel.AItemVM;
import com.alibaba.wireless.offersupply.main.data.ForwardBaseItem;

public class ForwardBaseItemVM extends AItemVM<ForwardBaseItem> {


    public ForwardBaseItemVM(ForwardBaseItem data) {
        super(data);
    }

    @Override
    public void buildObservableFields() {

    }
}
