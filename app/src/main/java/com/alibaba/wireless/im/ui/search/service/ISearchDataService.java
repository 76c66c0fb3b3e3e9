/*
 * Contract for an asynchronous, paged search that delivers a wrapped result list through a
 * callback.
 */
package com.alibaba.wireless.im.ui.search.service;

import com.alibaba.wireless.im.ui.search.engine.module.SearchModelWap;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

import java.util.Map;

public interface ISearchDataService<T> {

    /**
     * index and pageSize select the page; contextMap carries per-search values such as the task
     * id.
     */
    public void search(int index,int pageSize, String keyword, Map<String, String> contextMap, DataCallback<SearchModelWap<T>> callback);



}
