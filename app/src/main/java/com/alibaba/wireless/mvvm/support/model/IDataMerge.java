package com.alibaba.wireless.mvvm.support.model;

/**
 * Implementations append loadMoreData into data in place; note the parameter order is data first.
 */
public interface IDataMerge {
    /**
     * 数据与源数据进行合并；
     *
     * @param loadMoreData 加载更多的数据
     * @param data 源数据
     */
    public void merge(final Object data, final Object loadMoreData);

}
