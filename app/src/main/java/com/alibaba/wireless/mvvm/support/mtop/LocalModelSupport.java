/*
 * Domain model over data supplied up front: the constructor stores the transformed data, and load
 * pushes it to the view model without invoking the callback.
 */
package com.alibaba.wireless.mvvm.support.mtop;

import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;

public class LocalModelSupport extends BaseModelSupport {
    public LocalModelSupport(Object data) {
        this.data = transferData(data);
    }

    @Override
    public void load(IDataLoadCallback callback) {
        ((ViewModel) getViewModel()).updateData(data);
    }
}
