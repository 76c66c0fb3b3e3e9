/*
 * Declares what a child page supplies for smart refresh, the paging lock, the previous page's
 * extra info and its request filter model.
 */
package com.alibaba.wireless.aisearch.viewmodel.interfaces

import com.alibaba.wireless.newsearch.result.view.filter.FilterModel

public interface IChildDataProvider {
    fun smartRefresh(remindText:String)
    fun loadingMoreHasLock():Boolean
    fun getPrePageExtraInfo():String?
    fun getSmartRefreshExp():Boolean
    fun getParamsRequestDo():FilterModel
}
