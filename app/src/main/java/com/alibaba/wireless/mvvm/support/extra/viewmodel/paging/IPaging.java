/*
 * Declares paging hooks: processing each item and the whole data, a check for the end of paging,
 * and page values for refresh and load-more.
 */
package com.alibaba.wireless.mvvm.support.extra.viewmodel.paging;

/**
 * 分页，需要处理数据，进行实现；
 */
public interface IPaging<Item, Data> {
    public void processItem(Item item, Item data);

    public void processData(Data data);

    public boolean endPaging();

    /**
     * 进行分页刷新
     *
     * @return
     */
    public String getRefreshPage();

    /**
     * 进行分页加载
     *
     * @return
     */
    public String getLoadMorePage();

}
