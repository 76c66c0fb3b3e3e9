package com.alibaba.wireless.video.publish.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One page of the seller's offers to link to a video, with the paging of the whole list.
 */
public class OfferListResponseData implements IMTOPDataObject {

    private List<OfferModel> data;
    private int currentPage;
    private int pageSize;
    private int totalCount;
    private int totalPage;

    public List<OfferModel> getData() {
        return data;
    }

    public void setData(List<OfferModel> data) {
        this.data = data;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
