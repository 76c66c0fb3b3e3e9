/*
 * Declares a lifecycle-aware model that hands out its view model and loads data given a callback.
 */
package com.alibaba.wireless.mvvm;

import com.alibaba.wireless.mvvm.model.IDataLoadCallback;

/**
 * 领域模型
 */
public interface IDomainModel extends ILifecycle {

    /**
     * 返回viewModel
     * @return viewModel
     */
    IViewModel getViewModel();

    void load(final IDataLoadCallback callback);
}
