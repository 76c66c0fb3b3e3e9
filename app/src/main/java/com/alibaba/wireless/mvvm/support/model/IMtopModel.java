/*
 * Extends the domain model with MtopApi handling: APIs can be set, fetched by key or removed, then
 * used to load data or load more, either merging pages through an IDataMerge or without one for
 * paging.
 */
package com.alibaba.wireless.mvvm.support.model;

import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

/**
 * Mtop 使用功能扩展；
 */
public interface IMtopModel extends IDomainModel {
    public void setApi(final MtopApi mtopApi);

    public MtopApi getApi();

    /**
     * Takes a String key rather than an MtopApi, matching the lookup in getApi(String).
     */
    public void removeApi(final String mtopApi);

    public MtopApi getApi(final String apiKey);

    public void load(final IDataLoadCallback callback, final MtopApi api);

    /**
     * 上滑加载更多，进行数据的追加合并；
     * @param callback
     * @param api
     * @param dataMerge
     */
    public void loadMore(final IDataLoadCallback callback, final MtopApi api,
                         final IDataMerge dataMerge);

    /**
     * 用于分页场景；加载更多
     * @param callback
     * @param api
     */
    public void loadMore(final IDataLoadCallback callback, final MtopApi api);
    
}
