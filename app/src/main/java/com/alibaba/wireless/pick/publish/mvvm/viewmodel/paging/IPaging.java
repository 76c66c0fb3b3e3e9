/*
 * Paging contract: implementations take in loaded data and the first and last items, then supply
 * refresh and load-more page values and an end flag.
 */
package com.alibaba.wireless.pick.publish.mvvm.viewmodel.paging;

/**
 * 业务方负责定义和内部解析
 * @see PageIndexPaging
 */
public interface IPaging<Item, Data> {
    void processData(Data data);

    void processItem(Item firstItem, Item lastItem);

    String getRefreshPage();

    String getLoadMorePage();

    boolean endPaging();
}
