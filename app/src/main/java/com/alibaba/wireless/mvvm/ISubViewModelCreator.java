package com.alibaba.wireless.mvvm;

/**
 * 指定模型产出的VIEWMODEL
 */
public interface ISubViewModelCreator<T extends IModel> {

    /**
     * 创建一个特定的ViewModel
     */
    IViewModel createViewModel(T model);
}
