/*
 * Mutable holder of paging state for one result page: page size, current page number, a last-page
 * flag and a total item count. Each value is set on its own and nothing checks them against each
 * other.
 */
package com.taobao.video.vcp.impl;

public class TBPageIndicator {
    private int pageSize;
    private int currentPage;
    private boolean lastPage;
    private int totalItem;

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public int getTotalItem() {
        return totalItem;
    }

    public void setTotalItem(int totalItem) {
        this.totalItem = totalItem;
    }

    @Override
    public String toString() {
        // Prints all four fields on one line, so TBSearchResult.toString can embed it when the
        // whole search result is logged.
        return "TBPageIndicator{" +
                "pageSize=" + pageSize +
                ", currentPage=" + currentPage +
                ", lastPage=" + lastPage +
                ", totalItem=" + totalItem +
                '}';
    }
}
