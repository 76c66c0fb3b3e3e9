/*
 * Creates list item models and the view models built from them, redeclaring createViewModel with
 * the IListItemModel type that the generic parent already fixes.
 */
package com.alibaba.wireless.mvvm;

public interface ISubListItemViewModelCreator extends ISubViewModelCreator<IListItemModel> {

    /**
     * 创建一个特定的ViewModel
     */
    IViewModel createViewModel(IListItemModel model);


    /**
     * 创建一个特定的MODEL对象
     */
    IListItemModel createListItemModel();


}
