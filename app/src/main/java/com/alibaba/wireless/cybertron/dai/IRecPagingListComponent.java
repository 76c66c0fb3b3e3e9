/*
 * Lets a paging list supply its own load callback for a given list model.
 */
package com.alibaba.wireless.cybertron.dai;

import com.alibaba.wireless.mvvm.model.IDataLoadCallback;

import app.list.MtopListModel;

public interface IRecPagingListComponent {
    IDataLoadCallback getCustomLoadCallback(MtopListModel listModel);
}
