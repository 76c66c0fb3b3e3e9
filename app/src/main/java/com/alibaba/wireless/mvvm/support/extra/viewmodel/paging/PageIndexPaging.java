/*
 * Tracks a page counter for paged loading: a refresh always requests page "1", while each
 * processed data batch moves the counter on for the next load-more request.
 */
package com.alibaba.wireless.mvvm.support.extra.viewmodel.paging;

public class PageIndexPaging<Item, Data> implements IPaging<Item, Data> {
    private int page = 1;

    public PageIndexPaging() {
    }

    public PageIndexPaging(int page) {
        this.page = page;
    }

    @Override
    public void processItem(Item oldItem, Item newItem) {

    }

    @Override
    public void processData(Data data) {
        // For example, the default counter 1 becomes 2 after the first batch, so the next
        // load-more asks for "2".
        page++;
    }

    @Override
    public String getRefreshPage() {
        return "1";
    }

    @Override
    public String getLoadMorePage() {
        return String.valueOf(page);
    }

    @Override
    public boolean endPaging() {
        return true;
    }
}
